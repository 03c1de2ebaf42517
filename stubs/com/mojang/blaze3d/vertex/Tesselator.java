// Stand-in: com.mojang.blaze3d.vertex.Tesselator, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

public final class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    public static Tesselator getInstance() { return INSTANCE; }

    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
        return new BufferBuilder("tesselator " + format.name(), mode);
    }
}
