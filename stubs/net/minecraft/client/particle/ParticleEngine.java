// Stand-in: net.minecraft.client.particle.ParticleEngine, written from the mod's calls (not the real API).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

/** Records particles instead of drawing them. */
public class ParticleEngine {
    public record Added(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}

    /** Host: every particle added since the last clear. */
    public final List<Added> added = new ArrayList<>();

    /** Host: the client level's addParticle lands here. */
    public void createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        added.add(new Added(options, x, y, z, xd, yd, zd));
    }

    /** Break particles: the block's client extension may replace them, else a 4x4x4 grid of block dust. */
    public void destroy(BlockPos pos, BlockState state) {
        if (state.isAir() || IClientBlockExtensions.of(state).addDestroyEffects(state, Minecraft.getInstance().level, pos, this)) return;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++)
                    createParticle(new BlockParticleOption(ParticleTypes.BLOCK, state),
                            pos.getX() + (i + 0.5) / 4, pos.getY() + (j + 0.5) / 4, pos.getZ() + (k + 0.5) / 4, 0, 0, 0);
    }

    /** Hit particles while mining: the block's client extension may replace them, else one crack particle on the face. */
    public void addBlockHitEffects(BlockPos pos, BlockHitResult hit) {
        BlockState state = Minecraft.getInstance().level.getBlockState(pos);
        if (state.isAir() || IClientBlockExtensions.of(state).addHitEffects(state, Minecraft.getInstance().level, hit, this)) return;
        Direction face = hit.getDirection();
        createParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), pos.getX() + 0.5 + face.getStepX() * 0.6,
                pos.getY() + 0.5 + face.getStepY() * 0.6, pos.getZ() + 0.5 + face.getStepZ() * 0.6, 0, 0, 0);
    }
}
