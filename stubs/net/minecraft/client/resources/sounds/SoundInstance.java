// Stand-in: net.minecraft.client.resources.sounds.SoundInstance, written from the mod's calls (not the real API).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();
}
