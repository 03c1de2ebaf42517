// Stand-in: com.mojang.blaze3d.vertex.PoseStack, written from the mod's calls (not the real API).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Unlike Minecraft's Pose, which also carries a normal matrix that scale and mulPose update,
     * this one holds only the position matrix.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        public Matrix4f pose() { return pose; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose))); }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("popPose without pushPose");
        stack.pop();
    }

    public Pose last() { return stack.peek(); }

    /** Host: how many pushes are open (0 when balanced). */
    public int depth() { return stack.size() - 1; }

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }

    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }

    public void mulPose(Quaternionf rotation) { last().pose.rotate(rotation); }
}
