// Stand-in: net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions, written from the mod's calls (not the real API).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

public interface IClientBlockExtensions {
    IClientBlockExtensions DEFAULT = new IClientBlockExtensions() {};

    /** The extensions registered for the state's block, or the default ones. */
    static IClientBlockExtensions of(BlockState state) {
        return RegisterClientExtensionsEvent.BLOCKS.getOrDefault(state.getBlock(), DEFAULT);
    }

    /** True when the block drew its own hit particles (the default ones are then skipped). */
    default boolean addHitEffects(BlockState state, Level level, HitResult target, ParticleEngine engine) { return false; }

    /** True when the block drew its own break particles (the default ones are then skipped). */
    default boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine engine) { return false; }
}
