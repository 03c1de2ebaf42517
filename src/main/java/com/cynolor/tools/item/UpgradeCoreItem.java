/*
 * Item with a fixed tooltip block: a dark gray divider, then five translated lines, each behind a
 * "▸ " marker, the first three gray and the last two dark gray, added ahead of whatever the base
 * Item appends.
 */
package com.cynolor.tools.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class UpgradeCoreItem extends Item {
    public UpgradeCoreItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("─────────────────").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("▸ ").withStyle(ChatFormatting.GRAY)
                .append(Component.translatable("tooltip.zreinforcedtools.upgrade_core.line_1").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.literal("▸ ").withStyle(ChatFormatting.GRAY)
                .append(Component.translatable("tooltip.zreinforcedtools.upgrade_core.line_2").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.literal("▸ ").withStyle(ChatFormatting.GRAY)
                .append(Component.translatable("tooltip.zreinforcedtools.upgrade_core.line_3").withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.literal("▸ ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("tooltip.zreinforcedtools.upgrade_core.line_4").withStyle(ChatFormatting.DARK_GRAY)));
        tooltip.add(Component.literal("▸ ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("tooltip.zreinforcedtools.upgrade_core.line_5").withStyle(ChatFormatting.DARK_GRAY)));
        // Called last, so any base lines follow this block.
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
