// Stand-in: Minecraft's Util, written from the mod's calls (not the real API).
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
