/*
 * Two stateless helpers take a level and a block position and call level.method_8406 with a
 * computed spot and a small random motion. spawnUseDust makes one call per class_2350 value,
 * placed around the block's sides, and skips all of them when client fields are missing or an
 * option is off. spawnAmbientParticles makes at most one call, above the block, on one in six
 * random draws.
 */
package com.cynolor.tools.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public final class ClientTableEffects {
    private ClientTableEffects() {}

    public static void spawnUseDust(net.minecraft.class_1937 level, class_2338 pos) {
        net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
        // Both fields must be present before any call is made, so a missing one returns without
        // doing anything.
        if (minecraft.field_1724 == null || minecraft.field_1713 == null) {
            return;
        }
        // When this option value equals class_4066.field_18199, nothing is spawned at all.
        if (minecraft.field_1690.method_42475().method_41753() == net.minecraft.class_4066.field_18199) {
            return;
        }

        net.minecraft.class_2388 dust = new net.minecraft.class_2388(net.minecraft.class_2398.field_11217, net.minecraft.class_2246.field_10540.method_9564());
        // The loop runs once for every class_2350 value, and each pass adds one call. The 0.52
        // offset from the block's centre puts the spot just past the face. For example, a value
        // with method_10148 of 1 and method_10165 of 0 gives x = pos x + 1.02 and z = pos z + 0.5,
        // with y drawn anywhere up to 0.9 above the base.
        for (net.minecraft.class_2350 direction : net.minecraft.class_2350.values()) {
            double x = pos.method_10263() + 0.5D + direction.method_10148() * 0.52D;
            double y = pos.method_10264() + level.field_9229.method_43058() * 0.9D;
            double z = pos.method_10260() + 0.5D + direction.method_10165() * 0.52D;
            double nx = level.field_9229.method_43059() * 0.02D;
            double ny = level.field_9229.method_43059() * 0.02D;
            double nz = level.field_9229.method_43059() * 0.02D;
            level.method_8406(dust, x, y, z, nx, ny, nz);
        }
    }

    public static void spawnAmbientParticles(net.minecraft.class_1937 level, class_2338 pos) {
        // The method carries on only when method_43048(6) returns 0, which limits how often it
        // spawns.
        if (level.field_9229.method_43048(6) != 0) {
            return;
        }

        // The base offset of 0.3 plus up to 0.4 times a draw centres the spot over the block. A
        // draw of 0.5 gives x = pos x + 0.5, and y starts 1.05 above the block.
        double x = pos.method_10263() + 0.3D + level.field_9229.method_43058() * 0.4D;
        double y = pos.method_10264() + 1.05D + level.field_9229.method_43058() * 0.3D;
        double z = pos.method_10260() + 0.3D + level.field_9229.method_43058() * 0.4D;
        // A draw of 0.5 gives vx = 0, so the sideways drift centres on zero. vy always gets at
        // least 0.04 added, so a draw of 0.5 gives 0.055.
        double vx = (level.field_9229.method_43058() - 0.5D) * 0.02D;
        double vy = 0.04D + level.field_9229.method_43058() * 0.03D;
        double vz = (level.field_9229.method_43058() - 0.5D) * 0.02D;
        level.method_8406(net.minecraft.class_2398.field_11214, x, y, z, vx, vy, vz);
    }
}
