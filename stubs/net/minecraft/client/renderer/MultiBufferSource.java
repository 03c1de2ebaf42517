// Stand-in: net.minecraft.client.renderer.MultiBufferSource, written from the mod's calls (not the real API).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One buffer per render type; endBatch draws it (into BufferUploader.DRAWN). */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // Each type keeps its own open builder here, unlike the game, where asking for a
            // non-fixed type first draws the previous shared one.
            return pending.computeIfAbsent(type, t -> new BufferBuilder(t.name, t.mode));
        }

        public void endBatch(RenderType type) {
            BufferBuilder builder = pending.remove(type);
            MeshData mesh = builder == null ? null : builder.build();
            if (mesh != null) BufferUploader.drawWithShader(mesh);
        }

        public void endBatch() {
            for (RenderType type : new ArrayList<>(pending.keySet())) endBatch(type);
        }
    }
}
