// Stand-in: com.mojang.blaze3d.systems.RenderSystem, written from the mod's calls (not the real API).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

/** Keeps the render state as plain flags; BufferUploader stamps it onto each drawn mesh. */
public final class RenderSystem {
    public static boolean blend, cull = true, depthTest = true, depthMask = true;
    public static String shader = "";

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() {}
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get().name(); }

    public static String describe() {
        return "blend=" + blend + " cull=" + cull + " depthTest=" + depthTest + " depthMask=" + depthMask + " shader=" + shader;
    }
}
