// Stand-in: net.minecraft.client.renderer.entity.ItemRenderer, written from the mod's calls (not the real API).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Records the items it would draw: item, display context, world position, scale, yaw and light. */
public class ItemRenderer {
    public record Rendered(String item, ItemDisplayContext context, double x, double y, double z, float scale, float yawDegrees, int light) {}

    /** Host: every item drawn in the world since the last clear. */
    public static final List<Rendered> RENDERED = new ArrayList<>();

    /**
     * Level, entity and seed are ignored, while the game's getModel uses them to pick model
     * overrides.
     */
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return new BakedModel(stack.getItem());
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                       MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.isEmpty()) return;
        Matrix4f m = poseStack.last().pose();
        Vector3f at = m.transformPosition(new Vector3f());
        Vector3f x = m.transformDirection(new Vector3f(1, 0, 0));
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // Yaw folds atan2 into 0..360, so an x axis along -z gives atan2(1, 0), which is 90.
        float yaw = (float) ((Math.toDegrees(Math.atan2(-x.z, x.x)) + 360.0) % 360.0);
        RENDERED.add(new Rendered(BuiltInRegistries.ITEM.getKey(model.item()).toString(), context,
                at.x + cam.x, at.y + cam.y, at.z + cam.z, x.length(), yaw, light));
    }
}
