package com.cynolor.tools.client.render;

import com.cynolor.tools.client.tooltip.GemLineTooltipComponent;
import com.cynolor.tools.util.GemHelper;
import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

/**
 * Turns each socket line "  ◆ GEM_ICON:<gemId>" that ZReinforcedToolsEvents writes into a
 * GemLineTooltipComponent, drawn as the rune's icon and name. Other lines are left alone.
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class TooltipGatherer {
    private static final String MARKER = "GEM_ICON:";

    @SubscribeEvent
    public static void onGatherComponents(RenderTooltipEvent.GatherComponents event) {
        List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();
        for (int i = 0; i < elements.size(); i++) {
            String text = elements.get(i).left().map(FormattedText::getString).orElse("");
            int at = text.indexOf(MARKER);
            if (at < 0) continue;

            String gemId = text.substring(at + MARKER.length()).trim();
            ItemStack gemStack = GemHelper.gemIdToItem(gemId);
            // An unknown gem keeps its id as the name, with no icon.
            Component name = gemStack.isEmpty() ? Component.literal(gemId) : gemStack.getHoverName();
            elements.set(i, Either.right(new GemLineTooltipComponent(gemId, gemStack, name)));
        }
    }
}
