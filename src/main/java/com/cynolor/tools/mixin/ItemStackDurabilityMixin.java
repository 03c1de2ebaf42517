/*
 * Replaces the first int argument of class_1799.method_7956 at its start. The target method then
 * uses the amount that EchoDurabilityItemHelper.getDamageToApply returns for this stack and
 * player.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.item.EchoDurabilityItemHelper;

import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1799.class)
public abstract class ItemStackDurabilityMixin {
    @ModifyVariable(method = "method_7956(ILnet/minecraft/class_3218;Lnet/minecraft/class_3222;Ljava/util/function/Consumer;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int zreinforcedtools$applyEchoProtection(int amount, int originalAmount, class_3218 level, class_3222 player, Consumer<class_1792> onBroken) {
        // The helper is never called without a player. With a null player, the amount passes
        // through unchanged.
        if (player == null) {
            return amount;
        }
        return EchoDurabilityItemHelper.getDamageToApply((class_1799) (Object) this, amount, player);
    }
}
