package com.cynolor.tools.gem;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Blocks that area breaks (nether star, netherite) never take: any block with a block entity,
 * such as chests, spawners or the infusion table, so no stored contents are spilled.
 */
public final class AreaBreakBlockBlacklist {
    private AreaBreakBlockBlacklist() {
    }

    public static boolean isProtected(BlockState state) {
        return state != null && state.hasBlockEntity();
    }
}
