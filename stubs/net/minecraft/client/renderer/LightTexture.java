// Stand-in: net.minecraft.client.renderer.LightTexture, written from the mod's calls (not the real API).
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightTexture() {}

    /** Block light in bits 4-7, sky light in bits 20-23. */
    public static int pack(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }
}
