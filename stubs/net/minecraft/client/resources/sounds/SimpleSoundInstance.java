// Stand-in: net.minecraft.client.resources.sounds.SimpleSoundInstance, written from the mod's calls (not the real API).
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only sound, volume and pitch, while the game's also keeps source and position.
 */
public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, 0.25F, pitch); }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return forUI(sound.value(), pitch); }

    @Override
    public ResourceLocation getLocation() { return sound.getLocation(); }
}
