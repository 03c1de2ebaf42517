// Stand-in: Minecraft's statistic type, written from the mod's calls (not the real API).
package net.minecraft.stats;

public record StatType<T>(String name) {
    public Stat<T> get(T value) { return new Stat<>(name, value); }
}
