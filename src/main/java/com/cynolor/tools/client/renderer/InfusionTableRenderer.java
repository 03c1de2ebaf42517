package com.cynolor.tools.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.cynolor.tools.blockentity.InfusionTableBlockEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;

/**
 * BlockEntityRenderer for the Infusion Table block.
 * Renders the item inside on top of the table with bobbing and rotation animation.
 */
public class InfusionTableRenderer implements BlockEntityRenderer<InfusionTableBlockEntity> {

    /**
     * Measured from the block origin, so with bobbing the item moves between 1.07 and 1.23 blocks
     * up.
     */
    private static final float BASE_Y = 1.15f;          // Position above the table surface
    private static final float BOB_AMPLITUDE = 0.08f;   // ±0.08 blocks vertical bobbing
    /**
     * Multiplies seconds inside sin, so one full bob cycle takes 2π / 2 ≈ 3.14 s.
     */
    private static final float BOB_SPEED = 2f;          // rad/s sin frequency
    /**
     * One full turn takes 6 s.
     */
    private static final float ROTATION_SPEED = 60f;    // degrees/s horizontal rotation
    private static final float ITEM_SCALE = 0.6f;

    private final ItemRenderer itemRenderer;

    /**
     * Constructor required by BlockEntityRendererProvider.
     */
    public InfusionTableRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(InfusionTableBlockEntity be, float partialTick,
                      PoseStack poseStack, MultiBufferSource bufferSource,
                      int packedLight, int packedOverlay) {

        // Get item from slot 0 (the tool item)
        ItemStack stack = be.getItemHandler().getStackInSlot(0);
        // Returning before pushPose keeps the pose stack balanced when the tool slot is empty.
        if (stack.isEmpty()) return;

        // Calculate time for animations using partialTick for interpolation
        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // Game time counts 20 ticks per second, and adding partialTick smooths motion between
        // ticks. Example: tick 40 with partialTick 0.5 gives 2.025 s, a bob of sin(4.05) × 0.08 ≈
        // -0.063 blocks and a rotation of 121.5°. The modulo keeps the angle below 360.
        float time = (gameTime + partialTick) / 20f; // seconds

        // Bob up/down: ±BOB_AMPLITUDE blocks
        float bobOffset = (float) Math.sin(time * BOB_SPEED) * BOB_AMPLITUDE;

        // Rotate horizontally
        float rotation = (time * ROTATION_SPEED) % 360f;

        // PoseStack setup
        poseStack.pushPose();

        // Position: center of block + offset upward
        poseStack.translate(0.5, BASE_Y + bobOffset, 0.5);

        // Rotate around Y axis (vertical)
        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));

        // Scale down slightly
        poseStack.scale(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);

        // Use light from the block above the table, where the item floats
        int light = getLightAbove(be);

        // Get the baked model for the item
        net.minecraft.client.resources.model.BakedModel model =
            net.minecraft.client.Minecraft.getInstance().getItemRenderer()
                .getModel(stack, be.getLevel(), null, 0);

        // Render the item centered
        itemRenderer.render(stack, ItemDisplayContext.GROUND, false,
                          poseStack, bufferSource, light, packedOverlay, model);

        // Must pair with the pushPose above so the next renderer starts from an unchanged pose.
        poseStack.popPose();
    }

    /**
     * Gets the light level at the position above the block entity.
     */
    private int getLightAbove(InfusionTableBlockEntity be) {
        // Without a level there is no light to sample, so the item is drawn fully lit.
        if (be.getLevel() == null) return LightTexture.FULL_BRIGHT;
        // The given packedLight belongs to the table's own position. The item floats in the block
        // above, so that position's block and sky light are packed instead.
        BlockPos above = be.getBlockPos().above();
        int blockLight = be.getLevel().getBrightness(LightLayer.BLOCK, above);
        int skyLight = be.getLevel().getBrightness(LightLayer.SKY, above);
        return LightTexture.pack(blockLight, skyLight);
    }

    @Override
    public int getViewDistance() {
        return 64; // Render up to 64 blocks away
    }
}
