// Stand-in: com.mojang.blaze3d.vertex.VertexConsumer, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(float r, float g, float b, float a);
}
