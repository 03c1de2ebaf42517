// Stand-in: net.neoforged.neoforge.client.event.RenderTooltipEvent, written from the mod's calls (not the real API).
package net.neoforged.neoforge.client.event;

import com.mojang.datafixers.util.Either;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderTooltipEvent extends Event {
    /**
     * Posted on the game bus before a tooltip is drawn (GuiGraphics.renderTooltip). Listeners may add, remove or replace
     * elements: text lines (left) or tooltip components (right, drawn by the factory registered for their class).
     */
    public static class GatherComponents extends Event implements ICancellableEvent {
        private final ItemStack itemStack;
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

        public GatherComponents(ItemStack itemStack, List<Either<FormattedText, TooltipComponent>> tooltipElements) {
            this.itemStack = itemStack;
            this.tooltipElements = tooltipElements;
        }

        public ItemStack getItemStack() { return itemStack; }

        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() { return tooltipElements; }
    }
}
