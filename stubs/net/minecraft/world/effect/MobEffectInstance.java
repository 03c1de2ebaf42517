// Stand-in: Minecraft's active effect, written from the mod's calls (not the real API).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getAmplifier() { return amplifier; }

    /** Counts one tick down; false once it has run out. */
    public boolean tick() { return --duration > 0; }
}
