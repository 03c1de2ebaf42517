/*
 * Draws a treasure bag's loot pool as a custom tooltip block whose content depends on the held
 * keys: nothing by default, an icon-and-name preview while Shift is down, and a chances view with
 * amount, rarity and per-roll percentage while Control is down. getHeight, getWidth and
 * renderImage each re-read the mode and the pool for data.tier(), so sizing and drawing follow the
 * same keys. Entries are laid out in two columns filled top to bottom, and the left column takes
 * the extra entry on odd counts.
 */
package com.cynolor.tools.client.tooltip;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynolor.tools.item.TreasureBagLootPools;
import com.cynolor.tools.tooltip.TreasureBagTooltipData;

import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class TreasureBagClientTooltipComponent implements ClientTooltipComponent {
    private static final int PADDING = 4;
    private static final int ICON_SIZE = 16;
    private static final int COLUMN_GAP = 8;
    /**
     * Widths are fixed per mode rather than measured from text; names and details are trimmed to
     * fit instead.
     */
    private static final int PREVIEW_WIDTH = 330;
    private static final int CHANCES_WIDTH = 370;

    private static final int PREVIEW_ROW_HEIGHT = 18;
    private static final int CHANCES_ROW_HEIGHT = 24;

    private static final int HEADER_COLOR = 0x66D9EF;
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int MUTED_COLOR = 0xA0A0A0;
    private static final int LINE_COLOR = 0xFF555555;

    private final TreasureBagTooltipData data;

    public TreasureBagClientTooltipComponent(TreasureBagTooltipData data) {
        this.data = data;
    }

    @Override
    public int getHeight() {
        // Returning 0 in NONE mode makes the block take no room when no key is held.
        TooltipMode mode = getMode();
        if (mode == TooltipMode.NONE) {
            return 0;
        }

        List<TreasureBagLootPools.LootEntry> entries = TreasureBagLootPools.getPool(data.tier());
        int rowHeight = mode == TooltipMode.CHANCES ? CHANCES_ROW_HEIGHT : PREVIEW_ROW_HEIGHT;
        int rowsPerColumn = getRowsPerColumn(entries.size());

        // Top and bottom padding plus a 12 px title. Chances mode adds a 10 px line and a second
        // line with its gap, 14 px, as renderImage steps. For example, preview with 5 entries:
        // 8+12+3*18+4 = 78.
        int height = PADDING * 2 + 12;
        if (mode == TooltipMode.CHANCES) {
            height += 10 + 14;
        }

        height += rowsPerColumn * rowHeight;
        height += PADDING;
        return height;
    }

    @Override
    public int getWidth(Font font) {
        TooltipMode mode = getMode();
        if (mode == TooltipMode.NONE) {
            return 0;
        }

        return mode == TooltipMode.CHANCES ? CHANCES_WIDTH : PREVIEW_WIDTH;
    }

    @Override
    public void renderImage(Font font, int x, int y, GuiGraphics guiGraphics) {
        TooltipMode mode = getMode();
        if (mode == TooltipMode.NONE) {
            return;
        }

        List<TreasureBagLootPools.LootEntry> entries = TreasureBagLootPools.getPool(data.tier());
        // An empty pool draws nothing, not even the title.
        if (entries.isEmpty()) {
            return;
        }

        int width = getWidth(font);
        int currentY = y + PADDING;

        Component title = mode == TooltipMode.CHANCES
                ? Component.translatable("tooltip.zreinforcedtools.treasure_bag.chances_title")
                : Component.translatable("tooltip.zreinforcedtools.treasure_bag.preview_title");
        guiGraphics.drawString(font, title, x + PADDING, currentY, HEADER_COLOR, false);

        currentY += 12;
        // One-pixel divider under the 12 px title, inset by PADDING on both sides; the 4 px step
        // after it separates the divider from the content.
        guiGraphics.fill(x + PADDING, currentY, x + width - PADDING, currentY + 1, LINE_COLOR);
        currentY += 4;

        if (mode == TooltipMode.CHANCES) {
            guiGraphics.drawString(
                    font,
                    Component.translatable("tooltip.zreinforcedtools.treasure_bag.reward_count_line_1"),
                    x + PADDING,
                    currentY,
                    MUTED_COLOR,
                    false
            );
            currentY += 10;
            guiGraphics.drawString(
                    font,
                    Component.translatable("tooltip.zreinforcedtools.treasure_bag.reward_count_line_2"),
                    x + PADDING,
                    currentY,
                    MUTED_COLOR,
                    false
            );
            currentY += 14;
        }

        // The entry area is the tooltip width minus padding on both sides: 322 px in preview, 362
        // px in chances.
        renderEntries(font, guiGraphics, x + PADDING, currentY, width - (PADDING * 2), entries, mode);
    }

    private void renderEntries(
            Font font,
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            List<TreasureBagLootPools.LootEntry> entries,
            TooltipMode mode
    ) {
        int rowsPerColumn = getRowsPerColumn(entries.size());
        // Two columns share the width minus one gap: in preview (322-8)/2 = 157 px each, in
        // chances (362-8)/2 = 177 px.
        int columnWidth = (width - COLUMN_GAP) / 2;
        int rowHeight = mode == TooltipMode.CHANCES ? CHANCES_ROW_HEIGHT : PREVIEW_ROW_HEIGHT;
        double totalWeight = TreasureBagLootPools.getTotalWeight(data.tier());
        // One frame index per 650 ms, computed once so every entry in this draw uses the same
        // frame for its preview stack.
        long animationFrame = Util.getMillis() / 650L;

        for (int i = 0; i < entries.size(); i++) {
            TreasureBagLootPools.LootEntry entry = entries.get(i);
            // Index to cell, column-major: with 5 entries and 3 rows per column, entries 0-2 go
            // left and 3-4 go right, with entry 4 at row 1.
            int column = i / rowsPerColumn;
            int row = i % rowsPerColumn;
            int entryX = x + column * (columnWidth + COLUMN_GAP);
            int entryY = y + row * rowHeight;

            renderEntry(font, guiGraphics, entry, entryX, entryY, columnWidth, mode, totalWeight, animationFrame);
        }
    }

    private void renderEntry(
            Font font,
            GuiGraphics guiGraphics,
            TreasureBagLootPools.LootEntry entry,
            int x,
            int y,
            int width,
            TooltipMode mode,
            double totalWeight,
            long animationFrame
    ) {
        ItemStack icon = entry.previewStack(animationFrame);
        if (!icon.isEmpty()) {
            PoseStack poseStack = guiGraphics.pose();
            // The push/pop pair confines the 400-unit depth shift to this icon and its
            // decorations, so the text drawn after it is unaffected.
            poseStack.pushPose();
            poseStack.translate(0.0F, 0.0F, 400.0F);
            guiGraphics.renderItem(icon, x, y);
            guiGraphics.renderItemDecorations(font, icon, x, y);
            poseStack.popPose();
        }

        int textX = x + ICON_SIZE + 4;
        // Text width is what remains after the icon and a 4 px gap, never below 20; a 157 px
        // preview column leaves 137 px.
        int maxTextWidth = Math.max(20, width - ICON_SIZE - 4);
        MutableComponent name = Component.literal(trimToWidth(font, entry.name().getString(), maxTextWidth));
        guiGraphics.drawString(font, name, textX, y + 1, TEXT_COLOR, false);

        if (mode == TooltipMode.CHANCES) {
            // A non-positive total weight yields 0 instead of dividing; otherwise weight 30 of
            // total 200 gives 15.0.
            double percent = totalWeight <= 0 ? 0 : (entry.weight() / totalWeight) * 100.0;
            String details = entry.amountText() + " · " + entry.rarity().label() + " · " + formatPercent(percent) + "/roll";
            guiGraphics.drawString(font, trimToWidth(font, details, maxTextWidth), textX, y + 11, entry.rarity().color(), false);
        }
    }

    private static int getRowsPerColumn(int totalEntries) {
        // Rounds half the count up so the left column gets any odd entry (5 -> 3, 4 -> 2), and is
        // at least 1 so the division and modulo in renderEntries are never by zero.
        return Math.max(1, (totalEntries + 1) / 2);
    }

    private static String trimToWidth(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }

        String suffix = "...";
        int suffixWidth = font.width(suffix);
        // Leaves room for the ellipsis so the cut text plus "..." stays within maxWidth; at least
        // 1 px is requested even when the ellipsis alone is wider.
        int allowedWidth = Math.max(1, maxWidth - suffixWidth);
        return font.plainSubstrByWidth(text, allowedWidth) + suffix;
    }

    private static String formatPercent(double percent) {
        // Precision grows as values shrink so small chances don't show as 0%: 0.05 -> "0.05%", 0.3
        // -> "0.3%", 15.0 -> "15%"; Locale.US keeps the dot as the decimal separator.
        if (percent < 0.1) {
            return String.format(Locale.US, "%.2f%%", percent);
        }
        if (percent < 1.0) {
            return String.format(Locale.US, "%.1f%%", percent);
        }
        return String.format(Locale.US, "%.0f%%", percent);
    }

    private static TooltipMode getMode() {
        // Control is checked first, so holding both Control and Shift shows chances.
        if (Screen.hasControlDown()) {
            return TooltipMode.CHANCES;
        }
        if (Screen.hasShiftDown()) {
            return TooltipMode.PREVIEW;
        }
        return TooltipMode.NONE;
    }

    private enum TooltipMode {
        NONE,
        PREVIEW,
        CHANCES
    }
}
