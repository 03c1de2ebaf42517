// Stand-in: Minecraft's registry holder, written from the mod's calls (not the real API).
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }
}
