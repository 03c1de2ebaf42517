/*
 * Before class_1734.method_7667 runs, strips mending from its stack argument and then sets up
 * socket data with the same initializer the furnace result hook uses.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.util.MendingGuard;
import com.cynolor.tools.util.SocketDataInitializer;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1734.class)
public abstract class ResultSlotMixin {
    @Inject(method = "method_7667", at = @At("HEAD"))
    private void zreinforcedtools$initializeCraftedSockets(class_1657 player, class_1799 stack, CallbackInfo callbackInfo) {
        // Called for every stack, with no isForbidden check; stripMending decides what to remove.
        MendingGuard.stripMending(stack);
        SocketDataInitializer.initialize(stack);
    }
}
