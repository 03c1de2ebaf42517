// Stand-in: com.mojang.blaze3d.vertex.VertexFormat, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { LINES, QUADS }
}
