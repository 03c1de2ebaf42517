// Stand-in: Minecraft's text colour, written from the mod's calls (not the real API).
package net.minecraft.network.chat;

public record TextColor(int value) {
    public int getValue() { return value; }
}
