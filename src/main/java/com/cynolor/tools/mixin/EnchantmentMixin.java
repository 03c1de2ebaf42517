/*
 * Forces class_1887.method_8192 to return false when MendingGuard treats the stack as forbidden
 * and the enchantment is mending. Any other stack or enchantment falls through to the original
 * check.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.util.MendingGuard;

import net.minecraft.class_1799;
import net.minecraft.class_1887;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1887.class)
public abstract class EnchantmentMixin {
    @Inject(method = "method_8192", at = @At("HEAD"), cancellable = true)
    private void zreinforcedtools$denyMendingOnForbiddenGear(class_1799 stack, CallbackInfoReturnable<Boolean> callbackInfo) {
        class_1887 enchantment = (class_1887) (Object) this;
        // Both conditions must hold: forbidden gear keeps its other enchantments, and mending
        // stays allowed on other stacks.
        if (MendingGuard.isForbidden(stack) && MendingGuard.isMending(enchantment)) {
            callbackInfo.setReturnValue(false);
        }
    }
}
