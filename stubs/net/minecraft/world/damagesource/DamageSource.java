// Stand-in: Minecraft's damage source, written from the mod's calls (not the real API).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity attacker) {
    public Entity getEntity() { return attacker; }
}
