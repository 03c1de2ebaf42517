/*
 * Draws, once per frame after particles, faint white outlines on the blocks the held tool's area
 * effect would reach, using the centre, face, radius and depth that NetheriteAreaHighlight
 * publishes. Nothing is drawn while a star-mark preview is active, unless the main-hand item has a
 * socketed gem whose id contains netherite_rune, or unless the netherite ability is enabled. A hoe
 * aimed at tillable ground gets small dots on tillable blocks in the centre's layer. Other tools
 * get boxes on blocks in their mineable tag across the whole area. All lines go through one lines
 * buffer, which is flushed before the method returns.
 */
package com.cynolor.tools.client.highlight;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.network.NetherStarMarkPacket;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.ToolAbilityHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * 客户端渲染：当主手工具有「淬炼下界」效果时，对周围会挖到的每个方块绘制淡色线框。
 */
@EventBusSubscriber(modid = "zreinforcedtools", value = Dist.CLIENT)
public class NetheriteAreaRenderer {

    // 统一亮白，仅靠透明度区分层次。
    private static final float R = 1.0f, G = 1.0f, B = 1.0f, A = 0.35f;
    // 锄头预览点的透明度。
    private static final float HOE_DOT_A = 0.7f;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages each frame, so this check keeps the drawing to a
        // single pass.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        // 星尘标记激活期间不渲染淬炼下界预览
        if (NetherStarMarkPacket.ClientHandler.isActive()) return;

        // The four shared values are read into locals once, so the rest of the frame uses one
        // consistent set.
        BlockPos center = NetheriteAreaHighlight.highlightCenter;
        int radius = NetheriteAreaHighlight.highlightRadius;
        Direction face = NetheriteAreaHighlight.highlightFace;
        int areaSize = NetheriteAreaHighlight.highlightSize;

        // Nothing is drawn until NetheriteAreaHighlight holds a centre, a face and a positive
        // radius.
        if (center == null || radius <= 0 || face == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        // 只在拿着带 netherite_rune 淬炼下界的工具时渲染
        ItemStack tool = mc.player.getMainHandItem();
        if (tool.isEmpty()) return;
        if (!hasNetheriteRune(tool)) return;

        // 淬炼下界技能必须处于启用状态
        if (!ToolAbilityHelper.isEnabled(tool, "netherite")) return;

        // The tool kind picks which block tag counts as breakable below; an item that is none of
        // the four accepts no block.
        boolean isPickaxe = tool.getItem() instanceof PickaxeItem;
        boolean isAxe = tool.getItem() instanceof AxeItem;
        boolean isShovel = tool.getItem() instanceof ShovelItem;
        boolean isHoe = tool.getItem() instanceof HoeItem;

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        VertexConsumer lines = bufferSource.getBuffer(RenderType.lines());

        // Each box is offset by the camera position because this event's pose stack draws relative
        // to the camera.
        Vec3 camPos = event.getCamera().getPosition();

        // 锄头预览：淬炼下界范围内可开垦位置显示为浅白小亮点（草地/土等，顶部空气）
        if (isHoe && canTillForPreview(mc.level, center)) {
            renderHoeTillDots(mc, poseStack, lines, camPos.x, camPos.y, camPos.z, center, radius);
            // The early return skips the flush at the end of the method, so the batch is ended
            // here too.
            bufferSource.endBatch(RenderType.lines());
            return;
        }

        // This visits (2r+1)² × areaSize positions. For example, radius 1 with areaSize 3 gives
        // 27 positions, 26 without the centre. An areaSize of zero or less draws no boxes.
        for (int da = -radius; da <= radius; da++) {
            for (int db = -radius; db <= radius; db++) {
                for (int dp = 0; dp < areaSize; dp++) {
                    // 跳过 3D 中心点
                    if (da == 0 && db == 0 && dp == 0) continue;

                    // offsetByFace turns the two in-plane offsets and the depth into world
                    // coordinates.
                    BlockPos pos = offsetByFace(center, face, da, db, dp);
                    BlockState state = mc.level.getBlockState(pos);
                    if (state.isAir()) continue;

                    boolean valid = false;
                    if (isPickaxe) {
                        valid = state.is(BlockTags.MINEABLE_WITH_PICKAXE);
                    } else if (isAxe) {
                        valid = state.is(BlockTags.MINEABLE_WITH_AXE);
                    } else if (isShovel) {
                        valid = state.is(BlockTags.MINEABLE_WITH_SHOVEL);
                    } else if (isHoe) {
                        valid = state.is(BlockTags.MINEABLE_WITH_HOE);
                    }

                    if (!valid) continue;

                    double offX = pos.getX() - camPos.x;
                    double offY = pos.getY() - camPos.y;
                    double offZ = pos.getZ() - camPos.z;

                    poseStack.pushPose();
                    poseStack.translate(offX, offY, offZ);
                    // The box reaches 0.002 past each block face, so its lines sit just outside
                    // the block and are not hidden in its surfaces.
                    AABB box = new AABB(-0.002, -0.002, -0.002, 1.002, 1.002, 1.002);
                    LevelRenderer.renderLineBox(poseStack, lines, box, R, G, B, A);
                    poseStack.popPose();
                }
            }
        }

        bufferSource.endBatch(RenderType.lines());
    }

    /**
     * 锄头淬炼下界预览：在范围内可开垦的方块顶部各画一个浅白小点，表示锄头能处理这些位置。
     */
    private static void renderHoeTillDots(Minecraft mc, PoseStack poseStack, VertexConsumer lines,
            double camX, double camY, double camZ, BlockPos center, int radius) {
        if (mc.level == null) return;
        // One mutable position is reused for every cell, and the centre cell is included here,
        // unlike in the box loop.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Dots cover only the centre's own Y layer, a (2r+1)² square. Face and areaSize are
        // ignored here.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                pos.set(center.getX() + dx, center.getY(), center.getZ() + dz);
                if (!canTillForPreview(mc.level, pos)) continue;
                double offX = pos.getX() - camX;
                double offY = pos.getY() - camY;
                double offZ = pos.getZ() - camZ;
                poseStack.pushPose();
                poseStack.translate(offX, offY, offZ);
                // The dot is a box 0.16 wide centred on the top face, lifted 0.004 above it so it
                // shows over the surface.
                AABB dot = new AABB(0.42, 1.004, 0.42, 0.58, 1.03, 0.58);
                LevelRenderer.renderLineBox(poseStack, lines, dot, R, G, B, HOE_DOT_A);
                poseStack.popPose();
            }
        }
    }

    /**
     * 简单预览：判断方块是否可被锄头开垦（草地/土等，且顶部为空气）
     */
    private static boolean canTillForPreview(Level level, BlockPos pos) {
        if (level == null || pos == null) return false;
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        // A block counts only if it is one of five dirt-like blocks with air above it; for
        // example, grass under a flower fails because the flower is not air.
        if (!level.getBlockState(pos.above()).isAir()) return false;
        Block b = state.getBlock();
        return b == Blocks.GRASS_BLOCK || b == Blocks.DIRT || b == Blocks.DIRT_PATH
                || b == Blocks.COARSE_DIRT || b == Blocks.ROOTED_DIRT;
    }

    /** 检查工具是否镶嵌了 netherite_rune（id 包含 "netherite_rune"） */
    private static boolean hasNetheriteRune(ItemStack tool) {
        if (tool == null || tool.isEmpty()) return false;
        SocketData sd = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (sd == null || !sd.hasGems()) return false;
        for (String gemId : sd.gemIds()) {
            // This is a substring test, so an id with netherite_rune anywhere in it counts,
            // whatever its namespace or extra text.
            if (gemId != null && gemId.contains("netherite_rune")) return true;
        }
        return false;
    }

    /**
     * The in-plane offsets use the two axes perpendicular to the face, and depth steps opposite
     * the face, into the block. For example, face UP with da 1, db -1 and dp 2 has inward DOWN,
     * giving offset (1, -2, -1).
     */
    private static BlockPos offsetByFace(BlockPos center, Direction face, int da, int db, int dp) {
        Direction inward = face.getOpposite();
        int dx = 0, dy = 0, dz = 0;
        switch (face.getAxis()) {
            case X -> { dy = da; dz = db; dx = inward.getStepX() * dp; }
            case Y -> { dx = da; dz = db; dy = inward.getStepY() * dp; }
            case Z -> { dx = da; dy = db; dz = inward.getStepZ() * dp; }
        }
        return center.offset(dx, dy, dz);
    }
}
