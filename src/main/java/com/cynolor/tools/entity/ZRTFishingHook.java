package com.cynolor.tools.entity;

import com.cynolor.tools.ZReinforcedTools;

import java.lang.reflect.Field;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

/**
 * Anzuelo con control server-side del tiempo de espera.
 *
 * Aplica una reduccion extra al timeUntilLured de este anzuelo una vez por
 * ciclo de espera, acotada por un minimo y un maximo segun la reduccion.
 *
 * Importante:
 * - nunca baja el tiempo de espera por debajo del minimo;
 * - Extreme usa un tope extra para que sea muy rapido sin ser instantaneo.
 */
public class ZRTFishingHook extends FishingHook {

    /**
     * Null when reflection fails. canControlWaitTime() then reports false, and ticks only log a
     * single warning.
     */
    private static final Field TIME_UNTIL_LURED_FIELD = findField("timeUntilLured");

    /**
     * Piso absoluto para la reduccion adicional.
     * Mantiene pesca mas rapida sin volverla instantanea.
     */
    private static final int DEFAULT_MIN_WAIT_AFTER_ZRT_REDUCTION = 40;

    private static final int EXTREME_MIN_WAIT_AFTER_ZRT_REDUCTION = 40;
    private static final int EXTREME_MAX_WAIT_AFTER_ZRT_REDUCTION = 60;

    private static boolean warnedReflectionFailure = false;

    private final int zrtWaitReductionTicks;

    /**
     * MIN_VALUE means no reading has been taken yet, so the first positive value always starts a
     * new cycle.
     */
    private int lastObservedTimeUntilLured = Integer.MIN_VALUE;
    private boolean adjustedCurrentWaitCycle = false;

    public ZRTFishingHook(Player player, Level level, int luck, int vanillaLureSpeed, int zrtWaitReductionTicks) {
        super(player, level, luck, vanillaLureSpeed);
        this.zrtWaitReductionTicks = Math.max(0, zrtWaitReductionTicks);
    }

    public static boolean canControlWaitTime() {
        return TIME_UNTIL_LURED_FIELD != null;
    }

    @Override
    public void tick() {
        super.tick();

        // Only the server writes the timer. The constructor clamps the reduction to zero or more,
        // so a zero reduction skips all work.
        if (this.level().isClientSide || this.zrtWaitReductionTicks <= 0) {
            return;
        }

        applyZrtWaitReduction();
    }

    private void applyZrtWaitReduction() {
        if (TIME_UNTIL_LURED_FIELD == null) {
            warnReflectionFailureOnce();
            return;
        }

        try {
            int current = TIME_UNTIL_LURED_FIELD.getInt(this);

            // Zero or less means the hook is not waiting. Clearing the flag lets the next positive
            // value count as a new cycle.
            if (current <= 0) {
                this.adjustedCurrentWaitCycle = false;
                this.lastObservedTimeUntilLured = current;
                return;
            }

            // A new cycle is a fresh positive value, or a jump of more than 2 ticks over the last
            // reading. Once a cycle is adjusted, no further jumps count until the timer drops to
            // zero or below.
            boolean looksLikeNewWaitCycle =
                    !this.adjustedCurrentWaitCycle
                            && (this.lastObservedTimeUntilLured == Integer.MIN_VALUE
                            || this.lastObservedTimeUntilLured <= 0
                            || current > this.lastObservedTimeUntilLured + 2);

            if (looksLikeNewWaitCycle) {
                int adjusted = current - this.zrtWaitReductionTicks;

                int minWait = getMinimumWaitAfterReduction(this.zrtWaitReductionTicks);
                int maxWait = getMaximumWaitAfterReduction(this.zrtWaitReductionTicks);

                // Evita que nuevas reducciones colapsen la pesca a valores ridículos.
                adjusted = Math.min(adjusted, maxWait);
                // The cap is applied first and the floor last, so the minimum wins. Example:
                // reduction 300, current 500 gives 200, capped to 60, floored to 40, result 60.
                adjusted = Math.max(minWait, adjusted);

                // The timer is only ever shortened. Example: current 30 with floor 40 is left at
                // 30.
                if (adjusted < current) {
                    TIME_UNTIL_LURED_FIELD.setInt(this, adjusted);
                    current = adjusted;
                }

                // This is set even when nothing was written, so each cycle gets one attempt at
                // most.
                this.adjustedCurrentWaitCycle = true;
            }

            this.lastObservedTimeUntilLured = current;

        } catch (IllegalAccessException exception) {
            warnReflectionFailureOnce();
        }
    }

    /**
     * Both branches currently return 40, so the floor does not depend on the reduction.
     */
    private static int getMinimumWaitAfterReduction(int reductionTicks) {
        if (reductionTicks >= 300) {
            // Extreme todavia debe conservar una espera mínima honesta.
            return EXTREME_MIN_WAIT_AFTER_ZRT_REDUCTION;
        }

        return DEFAULT_MIN_WAIT_AFTER_ZRT_REDUCTION;
    }

    /**
     * Larger reductions get tighter caps. Example: reduction 120 caps the wait at 220 ticks, and
     * 300 or more caps it at 60.
     */
    private static int getMaximumWaitAfterReduction(int reductionTicks) {
        if (reductionTicks >= 300) {
            // Extreme debe sentirse rapido, pero no instantaneo.
            return EXTREME_MAX_WAIT_AFTER_ZRT_REDUCTION;
        }

        if (reductionTicks >= 240) {
            return 100;
        }

        if (reductionTicks >= 170) {
            return 140;
        }

        if (reductionTicks >= 100) {
            return 220;
        }

        if (reductionTicks >= 60) {
            return 300;
        }

        return 600;
    }

    private static Field findField(String name) {
        try {
            Field field = FishingHook.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }

    private static void warnReflectionFailureOnce() {
        if (warnedReflectionFailure) {
            return;
        }

        warnedReflectionFailure = true;
        ZReinforcedTools.LOGGER.warn("[ZRT Fishing] Could not access FishingHook.timeUntilLured. Gold fishing speed will use the safe vanilla fallback instead.");
    }
}
