/*
 * Works out how much durability a block-break tool actually loses. The answer is zero when
 * EchoShardHandler reports the mythic echo on the stack, and the full amount otherwise. When that
 * amount would break the tool, its socketed gems are dropped first.
 */
package com.cynolor.tools.item;

import com.cynolor.tools.gem.BrokenToolGemDropHelper;
import com.cynolor.tools.gem.EchoShardHandler;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Вспомогательная логика для block-break предметов.
 * С мифическим Echo Shard урон не наносится; при полной поломке роняет socketed-камни из инструмента.
 */
public final class EchoDurabilityItemHelper {

    private EchoDurabilityItemHelper() {
    }

    public static int getDamageToApply(ItemStack stack, int amount, LivingEntity entity) {
        if (amount <= 0) {
            return 0;
        }

        if (stack == null || stack.isEmpty()) {
            return amount;
        }

        final int damageToApply = EchoShardHandler.hasEchoMythic(stack) ? 0 : amount;
        if (damageToApply > 0 && willBreak(stack, damageToApply)) {
            // The gem helper gets a copy rather than the stack that is about to take the damage.
            BrokenToolGemDropHelper.dropSocketGemsFromBrokenTool(entity, stack.copy());
        }
        return damageToApply;
    }

    private static boolean willBreak(ItemStack stack, int damageToApply) {
        if (stack == null || stack.isEmpty() || !stack.isDamageableItem()) {
            return false;
        }
        if (damageToApply <= 0) {
            return false;
        }

        // Example: max 250 with 245 already used leaves 5, so any damage of 5 or more counts as
        // breaking.
        final int remainingDurability = stack.getMaxDamage() - stack.getDamageValue();
        return damageToApply >= remainingDurability;
    }
}
