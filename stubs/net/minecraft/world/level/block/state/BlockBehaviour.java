// Stand-in: Minecraft's block behaviour base, written from the mod's calls (not the real API).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public float destroyTime() { return properties.destroyTime; }

    public boolean requiresCorrectTool() { return properties.requiresCorrectTool; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called when the block at pos is replaced: removes the block entity of the old block. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return null; }

    public static class Properties {
        float destroyTime;
        boolean requiresCorrectTool;
        int lightLevel;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            // Explosion resistance is ignored here; Minecraft stores it.
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float both) { return strength(both, both); }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectTool = true;
            return this;
        }

        public Properties noOcclusion() { return this; }

        public Properties lightLevel(java.util.function.ToIntFunction<BlockState> light) {
            // Calls the function once with null, unlike Minecraft, which asks it for each block
            // state.
            lightLevel = light.applyAsInt(null);
            return this;
        }

        public Properties sound(Object soundType) { return this; }
    }
}
