// Stand-in: com.mojang.blaze3d.vertex.DefaultVertexFormat, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");

    private DefaultVertexFormat() {}
}
