/*
 * At each return of class_1657.method_7351, passes the returned float through
 * ToolPassiveEffectsHandler.modifyDestroySpeed and then GoldRuneHandler.modifyDestroySpeed. The
 * final value replaces the return value.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.gem.GoldRuneHandler;
import com.cynolor.tools.handler.ToolPassiveEffectsHandler;

import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerDestroySpeedMixin {
    @Inject(method = "method_7351", at = @At("RETURN"), cancellable = true)
    private void zreinforcedtools$modifyDestroySpeed(class_2680 state, CallbackInfoReturnable<Float> callbackInfo) {
        class_1657 player = (class_1657) (Object) this;
        float speed = ToolPassiveEffectsHandler.modifyDestroySpeed(player, state, callbackInfo.getReturnValue());
        // The gold rune step receives the speed after the tool-passive step, not the original
        // return value, so swapping the two calls can change the result.
        speed = GoldRuneHandler.modifyDestroySpeed(player, state, speed);
        callbackInfo.setReturnValue(speed);
    }
}
