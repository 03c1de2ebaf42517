/*
 * Carries one socketed gem for a tooltip line as an immutable record, and draws it client-side as
 * a small item icon followed by the gem's name. The renderer copies only the stack and the name;
 * gemId is held by the record but not read here.
 */
package com.cynolor.tools.client.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public record GemLineTooltipComponent(
        String gemId,
        ItemStack gemStack,
        Component gemName
) implements TooltipComponent {
    public static class ClientRenderer implements ClientTooltipComponent {
        private final ItemStack gemStack;
        private final Component gemName;

        private static final int OFFSET_X = -3;
        private static final int OFFSET_Y = -5;

        public ClientRenderer(GemLineTooltipComponent data) {
            this.gemStack = data.gemStack;
            this.gemName = data.gemName;
        }

        @Override
        public int getHeight() { return 14; }

        @Override
        public int getWidth(Font font) {
            // Width reserves 14 px for the icon, then the name's text width, then a 4 px right
            // margin.
            return 14 + font.width(gemName) + 4;
        }

        @Override
        public void renderImage(Font font, int x, int y, GuiGraphics g) {
            int ix = x + OFFSET_X;
            int iy = y + OFFSET_Y;

            // After the offsets the icon lands at x-1, y-3, slightly up and left of the text row,
            // which starts at x+16.
            g.renderItem(gemStack, ix + 2, iy + 2);

            g.drawString(font, gemName, x + 16, y + 1, 0xFFFFFF);
        }
    }
}
