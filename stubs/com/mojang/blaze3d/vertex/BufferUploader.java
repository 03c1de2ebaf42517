// Stand-in: com.mojang.blaze3d.vertex.BufferUploader, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    /** Host: every mesh drawn in the world since the last clear. */
    public static final List<MeshData> DRAWN = new ArrayList<>();

    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {
        mesh.state = RenderSystem.describe();
        DRAWN.add(mesh);
    }
}
