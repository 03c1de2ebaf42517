// Stand-in: Minecraft's block particle option, written from the mod's calls (not the real API).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    @Override
    public ParticleType<BlockParticleOption> getType() { return type; }

    public BlockState getState() { return state; }

    @Override
    public String toString() { return type + "[" + state.getBlock() + "]"; }
}
