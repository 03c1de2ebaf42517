/*
 * Before class_1719.method_7667 runs, passes its stack argument to
 * SocketDataInitializer.initialize. The stack's socket data is therefore set up before the rest of
 * that method handles it.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.util.SocketDataInitializer;

import net.minecraft.class_1657;
import net.minecraft.class_1719;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1719.class)
public abstract class FurnaceResultSlotMixin {
    @Inject(method = "method_7667", at = @At("HEAD"))
    private void zreinforcedtools$initializeSmeltedSockets(class_1657 player, class_1799 stack, CallbackInfo callbackInfo) {
        SocketDataInitializer.initialize(stack);
    }
}
