// Stand-in: com.mojang.blaze3d.vertex.BufferBuilder, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Collects vertices; positions go through the pose and get the camera added back (world coordinates). */
public class BufferBuilder implements VertexConsumer {
    private final String name;
    private final VertexFormat.Mode mode;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();
    private Vector3f pending;

    public BufferBuilder(String name, VertexFormat.Mode mode) {
        this.name = name;
        this.mode = mode;
    }

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        flush(1, 1, 1, 1);
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        pending = pose.transformPosition(x, y, z, new Vector3f()).add((float) cam.x, (float) cam.y, (float) cam.z);
        return this;
    }

    @Override
    public VertexConsumer setColor(float r, float g, float b, float a) {
        flush(r, g, b, a);
        return this;
    }

    private void flush(float r, float g, float b, float a) {
        if (pending != null) vertices.add(new MeshData.Vertex(pending.x, pending.y, pending.z, r, g, b, a));
        pending = null;
    }

    /** Null when nothing was added, like the game. */
    public MeshData build() {
        flush(1, 1, 1, 1);
        return vertices.isEmpty() ? null : new MeshData(name, mode, vertices);
    }
}
