/*
 * Replaces block drops at the start of class_2248.method_9511 when a player breaks a block on a
 * class_3218 level with a tool that has a mythic ender pearl or an auto-smelt chance above zero.
 * The drops come from method_9609 and pass through IronRuneHandler's auto-smelt. They then go into
 * the player's inventory or are spawned at the block. Auto-smelt experience is awarded,
 * method_26180 is called and the original method is cancelled. In every other case the code
 * returns early and the original method runs unchanged.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.gem.EnderPearlHandler;
import com.cynolor.tools.gem.IronRuneHandler;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public abstract class BlockDropResourcesMixin {
    @Inject(method = "method_9511(Lnet/minecraft/class_2680;Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2586;Lnet/minecraft/class_1297;Lnet/minecraft/class_1799;)V",
            at = @At("HEAD"), cancellable = true)
    private static void zreinforcedtools$processRuneDrops(class_2680 state, class_1937 level, class_2338 pos, class_2586 blockEntity, class_1297 breaker, class_1799 tool, CallbackInfo callbackInfo) {
        if (!(level instanceof class_3218 serverLevel) || !(breaker instanceof class_1657 player)) {
            return;
        }
        // A null or empty tool argument falls back to player.method_6047(). If that is empty too,
        // the next check hands the break back to the original method.
        class_1799 effectiveTool = tool != null && !tool.method_7960() ? tool : player.method_6047();
        if (effectiveTool.method_7960()) {
            return;
        }

        boolean directInventory = EnderPearlHandler.hasMythicEnderPearl(effectiveTool);
        boolean canAutoSmelt = IronRuneHandler.getTotalAutoSmeltChance(effectiveTool) > 0.0F;
        // With neither feature on the tool, computing the drops here would only repeat the
        // original method's work.
        if (!directInventory && !canAutoSmelt) {
            return;
        }

        List<class_1799> vanillaDrops = class_2248.method_9609(state, serverLevel, pos, blockEntity, breaker, effectiveTool);
        IronRuneHandler.AutoSmeltStackResult smelted = IronRuneHandler.tryAutoSmeltStacks(serverLevel, pos, player, effectiveTool, vanillaDrops);
        // Without the pearl, an auto-smelt pass that changed nothing leaves the original method to
        // run. For example, the chance is above zero but tryAutoSmeltStacks reports no change.
        if (!directInventory && !smelted.changed()) {
            return;
        }

        List<class_1799> finalDrops = smelted.drops();
        if (directInventory) {
            boolean movedAny = false;
            for (class_1799 stack : finalDrops) {
                if (stack == null || stack.method_7960()) {
                    continue;
                }
                // The copy is inserted so the stacks in the list stay untouched. Whatever is still
                // in the copy after insertion is dropped at pos. Only stacks that end up empty
                // count as moved.
                class_1799 toAdd = stack.method_7972();
                player.method_31548().method_7394(toAdd);
                if (!toAdd.method_7960()) {
                    class_2248.method_9577(serverLevel, pos, toAdd);
                } else {
                    movedAny = true;
                }
            }
            // Particles and the method_7623 call happen only when at least one stack went fully
            // into the inventory. There are 4 particles at the block's centre, with 0.2 spread on
            // each axis and speed 0.03.
            if (movedAny) {
                serverLevel.method_14199(
                        class_2398.field_11214,
                        pos.method_10263() + 0.5D,
                        pos.method_10264() + 0.5D,
                        pos.method_10260() + 0.5D,
                        4,
                        0.2D, 0.2D, 0.2D,
                        0.03D
                );
                player.field_7512.method_7623();
            }
        } else {
            // Without the pearl, only smelting changed the drops, so every non-empty result is
            // spawned at the block.
            for (class_1799 stack : finalDrops) {
                if (stack == null || stack.method_7960()) {
                    continue;
                }
                class_2248.method_9577(serverLevel, pos, stack);
            }
        }

        if (smelted.experience() > 0) {
            IronRuneHandler.awardAutoSmeltExperience(serverLevel, pos, smelted.experience());
        }

        // Cancelling at the start skips the target's whole body, so this call and the experience
        // award must be made here, before cancel().
        state.method_26180(serverLevel, pos, effectiveTool, true);
        callbackInfo.cancel();
    }
}
