// Stand-in: Minecraft's formatted text view, written from the mod's calls (not the real API).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
