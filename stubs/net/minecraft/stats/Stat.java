// Stand-in: Minecraft's statistic, written from the mod's calls (not the real API).
package net.minecraft.stats;

public record Stat<T>(String type, T value) {
    @Override
    public String toString() { return type + ":" + value; }
}
