/*
 * Draws a pulsing, slowly turning translucent ring pattern flat on the ground at the local
 * player's feet each frame, while the client-side aura state in EnderPearlAuraPacket.ClientHandler
 * reports active. onRenderLevel filters by stage and that state, then shifts the pose so world
 * coordinates become camera-relative. It also interpolates the player position and passes
 * everything to renderAuraRing. renderAuraRing sets blend and depth state, fills one quad buffer
 * through drawRing and drawSegmentedRunes, draws it and restores the state. Colour, alpha and rune
 * count depend on the tier string.
 */
package com.cynolor.tools.gem.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.cynolor.tools.network.EnderPearlAuraPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Renders an aura ring on the ground around the local player while the aura is active.
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class EnderPearlRenderer {

    /**
     * Quads per ring, so each quad spans 2π/128 radians, about 2.8 degrees.
     */
    private static final int SEGMENTS = 128;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires at several stages per frame, so filtering to this single stage keeps the
        // ring from being drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        if (!EnderPearlAuraPacket.ClientHandler.isActive()) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        int radius = EnderPearlAuraPacket.ClientHandler.getRadius();
        String tier = EnderPearlAuraPacket.ClientHandler.getTier();
        // A zero or negative radius would give collapsed or inverted bands, so nothing is drawn.
        if (radius <= 0) return;

        PoseStack poseStack = event.getPoseStack();
        // The push is matched by popPose at the end so the camera translation does not leak into
        // later rendering.
        poseStack.pushPose();

        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        poseStack.translate(-cam.x, -cam.y, -cam.z);

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        double px = Mth.lerp(partialTick, player.xOld, player.getX());
        // Lerping between the previous and current tick positions keeps the ring smooth between
        // ticks; the 0.055 lift keeps it just above the ground surface.
        double py = Mth.lerp(partialTick, player.yOld, player.getY()) + 0.055;
        double pz = Mth.lerp(partialTick, player.zOld, player.getZ());
        float time = player.tickCount + partialTick;
        // Pulse swings between 0.56 and 1.0 (0.78 ± 0.22) with a period of 2π/0.14, about 45
        // ticks, and scales every alpha below.
        float pulse = 0.78f + 0.22f * Mth.sin(time * 0.14f);

        renderAuraRing(poseStack, px, py, pz, radius, tier, pulse, time);

        poseStack.popPose();
    }

    private static void renderAuraRing(PoseStack poseStack, double cx, double cy, double cz,
                                       int radius, String tier, float pulse, float time) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // With depth testing off the ring shows through blocks, and with the depth mask off it
        // writes no depth, so translucent quads do not hide each other.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        Matrix4f matrix = poseStack.last().pose();
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_COLOR
        );

        // "mythic" selects a more violet, more opaque palette; every other tier string, null
        // included, gets the default values because equals is called on the literal.
        float red = "mythic".equals(tier) ? 0.58f : 0.48f;
        float green = "mythic".equals(tier) ? 0.18f : 0.14f;
        float blue = "mythic".equals(tier) ? 1.00f : 0.95f;
        float outerAlpha = ("mythic".equals(tier) ? 0.24f : 0.18f) * pulse;
        float innerAlpha = ("mythic".equals(tier) ? 0.10f : 0.07f) * pulse;

        drawRing(buffer, matrix, cx, cy, cz, radius - 0.08, radius + 0.08,
                red, green, blue, outerAlpha, time, false);
        // The inner band runs at 42–46% of the radius, e.g. 4.2 to 4.6 for radius 10. The negated
        // time and reverse flag cancel inside drawRing, giving offset 0.007·time, the same
        // direction as the outer ring at 0.7 speed.
        drawRing(buffer, matrix, cx, cy + 0.012, cz, radius * 0.42, radius * 0.46,
                red, green, blue, innerAlpha, -time * 0.7f, true);

        if ("legendary".equals(tier) || "mythic".equals(tier)) {
            drawSegmentedRunes(buffer, matrix, cx, cy + 0.018, cz, radius,
                    red, green, blue, outerAlpha * 1.25f, time);
        }

        // The mesh is uploaded and drawn only when build returns data.
        MeshData meshData = buffer.build();
        if (meshData != null) {
            BufferUploader.drawWithShader(meshData);
        }

        // Restores the state changed at the top; without this, later world rendering would run
        // with depth testing and culling off.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void drawRing(VertexConsumer buffer, Matrix4f matrix,
                                 double cx, double cy, double cz,
                                 double innerRadius, double outerRadius,
                                 float r, float g, float b, float a,
                                 float time, boolean reverse) {
        // Rotates the whole ring with time, e.g. time 100 turns the outer ring by 1 radian.
        double offset = time * 0.01 * (reverse ? -1.0 : 1.0);
        for (int i = 0; i < SEGMENTS; i++) {
            double a0 = 2 * Math.PI * i / SEGMENTS + offset;
            double a1 = 2 * Math.PI * (i + 1) / SEGMENTS + offset;

            double ix0 = cx + Math.cos(a0) * innerRadius;
            double iz0 = cz + Math.sin(a0) * innerRadius;
            double ox0 = cx + Math.cos(a0) * outerRadius;
            double oz0 = cz + Math.sin(a0) * outerRadius;
            double ix1 = cx + Math.cos(a1) * innerRadius;
            double iz1 = cz + Math.sin(a1) * innerRadius;
            double ox1 = cx + Math.cos(a1) * outerRadius;
            double oz1 = cz + Math.sin(a1) * outerRadius;

            // Vertices go inner, outer, outer, inner to form one quad, and the inner edge at 45%
            // alpha fades the band toward the centre.
            vertex(matrix, buffer, ix0, cy, iz0, r, g, b, a * 0.45f);
            vertex(matrix, buffer, ox0, cy, oz0, r, g, b, a);
            vertex(matrix, buffer, ox1, cy, oz1, r, g, b, a);
            vertex(matrix, buffer, ix1, cy, iz1, r, g, b, a * 0.45f);
        }
    }

    private static void drawSegmentedRunes(VertexConsumer buffer, Matrix4f matrix,
                                           double cx, double cy, double cz,
                                           int radius, float r, float g, float b, float a,
                                           float time) {
        // Reads the tier from ClientHandler again rather than taking it as a parameter: "mythic"
        // gives 18 marks 20° apart, any other tier gives 12 marks 30° apart.
        int marks = "mythic".equals(EnderPearlAuraPacket.ClientHandler.getTier()) ? 18 : 12;
        double inner = radius - 0.35;
        double outer = radius + 0.35;
        double offset = time * 0.015;

        for (int i = 0; i < marks; i++) {
            double center = 2 * Math.PI * i / marks + offset;
            // Each mark spans 0.07 radians, about 4 degrees, and runs 0.7 blocks radially, centred
            // on the outer ring's radius.
            double width = 0.035;
            double a0 = center - width;
            double a1 = center + width;

            double ix0 = cx + Math.cos(a0) * inner;
            double iz0 = cz + Math.sin(a0) * inner;
            double ox0 = cx + Math.cos(a0) * outer;
            double oz0 = cz + Math.sin(a0) * outer;
            double ix1 = cx + Math.cos(a1) * inner;
            double iz1 = cz + Math.sin(a1) * inner;
            double ox1 = cx + Math.cos(a1) * outer;
            double oz1 = cz + Math.sin(a1) * outer;

            vertex(matrix, buffer, ix0, cy, iz0, r, g, b, a);
            // The outer end is 20% more opaque, so each mark brightens outward.
            vertex(matrix, buffer, ox0, cy, oz0, r, g, b, a * 1.2f);
            vertex(matrix, buffer, ox1, cy, oz1, r, g, b, a * 1.2f);
            vertex(matrix, buffer, ix1, cy, iz1, r, g, b, a);
        }
    }

    private static void vertex(Matrix4f matrix, VertexConsumer buffer,
                               double x, double y, double z,
                               float r, float g, float b, float a) {
        // The matrix carries the camera translation, so the world coordinates are converted here
        // before the colour is attached.
        buffer.addVertex(matrix, (float) x, (float) y, (float) z).setColor(r, g, b, a);
    }
}
