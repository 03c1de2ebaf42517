// Stand-in: net.minecraft.client.renderer.RenderType, written from the mod's calls (not the real API).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class RenderType {
    private static final RenderType LINES = new RenderType("lines", VertexFormat.Mode.LINES);

    public final String name;
    public final VertexFormat.Mode mode;

    private RenderType(String name, VertexFormat.Mode mode) {
        this.name = name;
        this.mode = mode;
    }

    /**
     * Only lines exists here; the game defines many render types.
     */
    public static RenderType lines() { return LINES; }

    @Override
    public String toString() { return name; }
}
