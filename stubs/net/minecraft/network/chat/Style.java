// Stand-in: Minecraft's text style, written from the mod's calls (not the real API).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
    public static final Style EMPTY = new Style(null, false, false, false, false, false);

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> EMPTY;
            default -> withColor(f.getColor());
        };
    }

    /**
     * Non-colour formats act as in applyFormat here, so BOLD sets bold; Minecraft's withColor maps
     * them to no colour, which clears it.
     */
    public Style withColor(ChatFormatting f) { return applyFormat(f); }

    public Style withColor(int rgb) { return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated); }

    public Style withBold(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated); }

    public Style withItalic(Boolean i) { return new Style(color, bold, i, underlined, strikethrough, obfuscated); }

    public TextColor getColor() { return color == null ? null : new TextColor(color); }
}
