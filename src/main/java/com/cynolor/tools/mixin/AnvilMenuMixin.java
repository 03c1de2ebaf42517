package com.cynolor.tools.mixin;

import com.cynolor.tools.handler.AnvilMythicHandler;
import com.cynolor.tools.handler.AnvilSocketHandler;
import com.cynolor.tools.util.MendingGuard;

import net.minecraft.class_1706;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilMenuMixin {
    /**
     * Runs before the vanilla result calculation. A socket recipe takes priority over a mythic
     * one. Either one cancels the vanilla logic so its own costs are not overwritten.
     */
    @Inject(method = "method_24928", at = @At("HEAD"), cancellable = true)
    private void zreinforcedtools$applyCustomRecipe(CallbackInfo callbackInfo) {
        class_1706 menu = (class_1706) (Object) this;
        class_1799 leftItem = menu.method_7611(0).method_7677();
        class_1799 rightItem = menu.method_7611(1).method_7677();

        AnvilSocketHandler.Result socketResult = AnvilSocketHandler.tryCreateResult(leftItem, rightItem);
        if (socketResult != null) {
            apply(menu, socketResult.output(), socketResult.levelCost(), socketResult.materialCost());
            callbackInfo.cancel();
            return;
        }
        AnvilMythicHandler.Result mythicResult = AnvilMythicHandler.tryCreateResult(leftItem, rightItem);
        if (mythicResult != null) {
            apply(menu, mythicResult.output(), mythicResult.levelCost(), mythicResult.materialCost());
            callbackInfo.cancel();
        }
    }

    /**
     * Runs after every vanilla result update; a custom one cancels at HEAD, so apply strips it
     * instead. Mending is removed from any output whose left input is forbidden gear.
     */
    @Inject(method = "method_24928", at = @At("TAIL"))
    private void zreinforcedtools$enforceNoMendingResult(CallbackInfo callbackInfo) {
        class_1706 menu = (class_1706) (Object) this;
        class_1799 leftItem = menu.method_7611(0).method_7677();
        class_1799 resultItem = menu.method_7611(2).method_7677();
        if (!MendingGuard.isForbidden(leftItem) || resultItem.method_7960()) {
            return;
        }
        // The slot is re-set and changes are broadcast only when something was actually stripped.
        if (MendingGuard.stripMending(resultItem)) {
            menu.method_7611(2).method_7673(resultItem);
            menu.method_7623();
        }
    }

    /**
     * Strips mending from the output of forbidden gear as the TAIL injector does, sets the output,
     * then the material and level costs, then broadcasts once so the client receives all three
     * together.
     */
    private void apply(class_1706 menu, class_1799 output, int levelCost, int materialCost) {
        if (MendingGuard.isForbidden(menu.method_7611(0).method_7677())) MendingGuard.stripMending(output);
        menu.method_7611(2).method_7673(output);
        AnvilMenuAccessor anvilAccessor = (AnvilMenuAccessor) this;
        anvilAccessor.zreinforcedtools$setRepairItemCountCost(materialCost);
        anvilAccessor.zreinforcedtools$getCostData().method_17404(levelCost);
        menu.method_7623();
    }
}
