// Stand-in: the mob effects the mod touches (not the real API).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> DIG_SLOWDOWN = Holder.direct(new MobEffect("mining_fatigue"));

    private MobEffects() {
    }
}
