/*
 * Before class_1536.method_6957 runs, hands the catch to FishingRodPassiveHandler.tryRetrieve with
 * the hook, the rod and field_7171. A non-null result becomes the return value and skips the
 * original body. A null result lets the original run.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.handler.FishingRodPassiveHandler;

import net.minecraft.class_1536;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1536.class)
public abstract class FishingHookMixin {
    @Shadow
    private int field_7173;

    @Shadow
    @Final
    private int field_7171;

    @Inject(method = "method_6957", at = @At("HEAD"), cancellable = true)
    private void zreinforcedtools$handleCatch(class_1799 fishingRod, CallbackInfoReturnable<Integer> callbackInfo) {
        class_1536 hook = (class_1536) (Object) this;
        // The handler is consulted only when field_7173 is positive and method_26957 returns null.
        // Otherwise the original handles the call untouched.
        if (field_7173 <= 0 || hook.method_26957() != null) {
            return;
        }
        Integer rodDamage = FishingRodPassiveHandler.tryRetrieve(hook, fishingRod, field_7171);
        if (rodDamage != null) {
            callbackInfo.setReturnValue(rodDamage);
        }
    }
}
