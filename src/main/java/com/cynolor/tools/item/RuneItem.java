package com.cynolor.tools.item;

import com.cynolor.tools.util.GemTooltipHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Runes and removers. The name takes the tier colour, mythic runes glint, and the effect lines
 * come from GemTooltipHelper, which adds nothing for removers.
 */
public class RuneItem extends Item {
    private final boolean foil;
    private final ChatFormatting color;

    public RuneItem(Properties properties, boolean foil, ChatFormatting color) {
        super(properties);
        this.foil = foil;
        this.color = color;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(this.getDescriptionId(stack)).withStyle(this.color);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return this.foil || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        GemTooltipHelper.addTooltip(stack, tooltip, this.color);
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
