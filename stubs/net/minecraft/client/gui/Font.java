// Stand-in: net.minecraft.client.gui.Font, written from the mod's calls (not the real API).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** Fixed-width font: 6 px per character. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }

    public int width(FormattedText text) { return width(text.getString()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }
}
