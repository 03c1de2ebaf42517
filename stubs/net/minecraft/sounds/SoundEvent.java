// Stand-in: Minecraft's sound event, written from the mod's calls (not the real API).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    public ResourceLocation getLocation() { return location; }

    @Override
    public String toString() { return location.toString(); }
}
