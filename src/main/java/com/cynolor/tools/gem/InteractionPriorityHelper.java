package com.cynolor.tools.gem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Shared test for blocks whose own right click must win over a rune ability: blocks with a block
 * entity (containers, the infusion table, signs and so on).
 */
public final class InteractionPriorityHelper {
    private InteractionPriorityHelper() {
    }

    public static boolean shouldPrioritizeBlockInteraction(Level level, BlockPos pos) {
        if (level == null || pos == null) return false;
        return level.getBlockState(pos).hasBlockEntity();
    }

    /**
     * True when the block the player looks at, within block reach, should keep its interaction.
     */
    public static boolean isLookingAtPrioritizedInteraction(Player player) {
        if (player == null) return false;
        BlockHitResult hit = pickBlock(player);
        return hit.getType() == HitResult.Type.BLOCK
                && shouldPrioritizeBlockInteraction(player.level(), hit.getBlockPos());
    }

    /**
     * The block and face the player looks at within block reach; a MISS result when there is none.
     */
    public static BlockHitResult pickBlock(Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(player.blockInteractionRange()));
        return player.level().clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }
}
