/*
 * Keeps mending off stacks in two ways. Adding mending through method_7978 is cancelled at the
 * start when the stack is forbidden. Each call of method_7917 on the non-field_9236 side also
 * passes the stack to MendingGuard.stripMending.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.util.MendingGuard;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1799.class)
public abstract class ItemStackMendingMixin {
    @Inject(method = "method_7978", at = @At("HEAD"), cancellable = true)
    private void zreinforcedtools$blockDirectMending(class_6880<class_1887> enchantment, int level, CallbackInfo callbackInfo) {
        class_1799 stack = (class_1799) (Object) this;
        // Both checks are needed, so forbidden gear still takes other enchantments and other
        // stacks still take mending.
        if (MendingGuard.isForbidden(stack) && MendingGuard.isMending(enchantment)) {
            callbackInfo.cancel();
        }
    }

    @Inject(method = "method_7917", at = @At("HEAD"))
    private void zreinforcedtools$stripForcedMending(class_1937 level, class_1297 entity, int slotId, boolean isSelected, CallbackInfo callbackInfo) {
        // Returns early when level.field_9236 is true, so stripping runs only in the other case.
        if (level.field_9236) {
            return;
        }
        class_1799 stack = (class_1799) (Object) this;
        // No isForbidden check is made here; which stacks lose mending is left to stripMending.
        MendingGuard.stripMending(stack);
    }
}
