// Stand-in: Minecraft's math helpers, written from the mod's calls (not the real API).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int floor(double v) { return (int) Math.floor(v); }

    /**
     * These are exact here, while the game's sin and cos read a lookup table, so its values differ
     * slightly.
     */
    public static float sin(float v) { return (float) Math.sin(v); }

    public static float cos(float v) { return (float) Math.cos(v); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }

    public static float clamp(float v, float lo, float hi) { return Math.min(Math.max(v, lo), hi); }

    public static double clamp(double v, double lo, double hi) { return Math.min(Math.max(v, lo), hi); }

    public static float sqrt(float v) { return (float) Math.sqrt(v); }
}
