/*
 * Damages a tool point by point, letting EchoShardHandler cancel individual points, then applies
 * the remaining damage in one call. If the tool breaks, gems are dropped from a copy taken
 * beforehand. The result is false when the player or tool is missing or the tool broke, and true
 * otherwise.
 */
package com.cynolor.tools.gem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class ToolDurabilityHelper {

    public static boolean damageToolWithEcho(ServerPlayer player, ItemStack tool, int amount) {
        if (player == null) return false;
        if (tool == null || tool.isEmpty()) return false;
        // Zero or negative damage, creative mode and undamageable items all leave the tool
        // untouched and report it intact.
        if (amount <= 0) return true;
        if (player.isCreative()) return true;
        if (!tool.isDamageableItem()) return true;

        int finalDamage = 0;

        // Each point is checked on its own; for example, amount 3 with two points prevented
        // applies 1 damage.
        for (int i = 0; i < amount; i++) {
            if (!EchoShardHandler.shouldPreventDurabilityDamage(player, tool)) {
                finalDamage++;
            }
        }

        if (finalDamage <= 0) {
            EchoShardHandler.syncTrackedDurability(player, tool);
            return true;
        }

        // The copy is taken before damage because a broken stack becomes empty and loses its
        // socket data.
        ItemStack originalTool = tool.copy();
        // Reference comparison, so the break callback fires only when this exact stack is the one
        // in the main hand.
        boolean wasMainHand = player.getMainHandItem() == tool;

        tool.hurtAndBreak(finalDamage, player.serverLevel(), player, item -> {
            if (wasMainHand) {
                player.onEquippedItemBroken(item, EquipmentSlot.MAINHAND);
            }
        });

        EchoShardHandler.syncTrackedDurability(player, tool);
        player.containerMenu.broadcastChanges();

        if (tool.isEmpty()) {
            BrokenToolGemDropHelper.dropSocketGemsFromBrokenTool(player, originalTool);
            return false;
        }

        return true;
    }
}
