// Stand-in: Minecraft's random source over java.util.Random, written from the mod's calls (not the real API).
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed); }

    /**
     * This is seeded from System.nanoTime alone, while the game's create() also mixes a changing
     * uniquifier into the seed.
     */
    public static RandomSource create() { return new RandomSource(System.nanoTime()); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }

    public void setSeed(long seed) { random.setSeed(seed); }

    public int nextInt() { return random.nextInt(); }

    public int nextInt(int bound) { return random.nextInt(bound); }

    public float nextFloat() { return random.nextFloat(); }

    public double nextDouble() { return random.nextDouble(); }

    public double nextGaussian() { return random.nextGaussian(); }

    public boolean nextBoolean() { return random.nextBoolean(); }

    public long nextLong() { return random.nextLong(); }
}
