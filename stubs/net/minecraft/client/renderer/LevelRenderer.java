// Stand-in: net.minecraft.client.renderer.LevelRenderer, written from the mod's calls (not the real API).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.joml.Matrix4f;

public class LevelRenderer {
    /** Block entities within this many blocks of the camera are drawn. */
    public static int blockEntityRange = 16;
    private static final int NO_OVERLAY = 10 << 16;
    private final Minecraft minecraft;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public LevelRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The 12 edges of the box as line vertex pairs. */
    public static void renderLineBox(PoseStack pose, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        Matrix4f m = pose.last().pose();
        double[] xs = {box.minX, box.maxX}, ys = {box.minY, box.maxY}, zs = {box.minZ, box.maxZ};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                line(consumer, m, xs[0], ys[i], zs[j], xs[1], ys[i], zs[j], r, g, b, a);
                line(consumer, m, xs[i], ys[0], zs[j], xs[i], ys[1], zs[j], r, g, b, a);
                line(consumer, m, xs[i], ys[j], zs[0], xs[i], ys[j], zs[1], r, g, b, a);
            }
        }
    }

    private static void line(VertexConsumer c, Matrix4f m, double x1, double y1, double z1, double x2, double y2, double z2,
                             float r, float g, float b, float a) {
        // No normal is set on these vertices, unlike the game's line box, whose vertices each
        // carry a normal.
        c.addVertex(m, (float) x1, (float) y1, (float) z1).setColor(r, g, b, a);
        c.addVertex(m, (float) x2, (float) y2, (float) z2).setColor(r, g, b, a);
    }

    /** Runs the registered renderer of every block entity near the camera, camera-relative like the game. */
    @SuppressWarnings("unchecked")
    public void renderBlockEntities(PoseStack pose, float partialTick) {
        Vec3 cam = minecraft.gameRenderer.getMainCamera().getPosition();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        int cx = (int) Math.floor(cam.x), cy = (int) Math.floor(cam.y), cz = (int) Math.floor(cam.z), r = blockEntityRange;
        // Block entities are found by scanning a cube of blocks around the camera, where the game
        // walks the block entities of visible chunk sections with frustum culling.
        for (int x = cx - r; x <= cx + r; x++) for (int y = cy - r; y <= cy + r; y++) for (int z = cz - r; z <= cz + r; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockEntity be = minecraft.level.getBlockEntity(pos);
            if (be == null) continue;
            BlockEntityRendererProvider<BlockEntity> provider =
                    (BlockEntityRendererProvider<BlockEntity>) EntityRenderersEvent.RegisterRenderers.RENDERERS.get(be.getType());
            if (provider == null) continue;
            BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>) renderers.computeIfAbsent(be.getType(),
                    t -> provider.create(new BlockEntityRendererProvider.Context(minecraft.getItemRenderer())));
            double dx = x + 0.5 - cam.x, dy = y + 0.5 - cam.y, dz = z + 0.5 - cam.z;
            if (Math.sqrt(dx * dx + dy * dy + dz * dz) > renderer.getViewDistance()) continue;
            int light = LightTexture.pack(minecraft.level.getBrightness(LightLayer.BLOCK, pos), minecraft.level.getBrightness(LightLayer.SKY, pos));
            pose.pushPose();
            pose.translate(x - cam.x, y - cam.y, z - cam.z);
            renderer.render(be, partialTick, pose, buffers, light, NO_OVERLAY);
            pose.popPose();
        }
    }
}
