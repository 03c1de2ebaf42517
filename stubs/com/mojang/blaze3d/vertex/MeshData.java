// Stand-in: com.mojang.blaze3d.vertex.MeshData, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

import java.util.List;

/** What one draw would have put on screen: vertices in world coordinates, and the render state. */
public final class MeshData {
    public record Vertex(float x, float y, float z, float r, float g, float b, float a) {}

    public final String name;
    public final VertexFormat.Mode mode;
    public final List<Vertex> vertices;
    public String state = "";

    public MeshData(String name, VertexFormat.Mode mode, List<Vertex> vertices) {
        this.name = name;
        this.mode = mode;
        this.vertices = List.copyOf(vertices);
    }

    @Override
    public String toString() {
        return name + " " + mode + " " + vertices.size() + " vertices [" + state + "]";
    }
}
