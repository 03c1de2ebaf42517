// Stand-in: Minecraft's entity hit, written from the mod's calls (not the real API).
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        super(entity.position());
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    @Override
    public Type getType() { return Type.ENTITY; }
}
