// Stand-in: Minecraft's server level, written from the mod's calls (not the real API).
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import standin.Game;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, Storage storage) {
        super(storage, false);
        this.server = server;
    }

    public Storage storage() { return storage; }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(count + "x " + particle + " at " + BlockPos.containing(x, y, z).toShortString());
        // Returns the count asked for, where the game returns how many players the particles were
        // sent to.
        return count;
    }

    /** The client gets its own copy, made by the block, that loads this one's update tag (as a chunk sent to it would). */
    @Override
    public void setBlockEntity(BlockEntity be) {
        super.setBlockEntity(be);
        ClientLevel client = Game.clientLevel();
        if (client == null) return;
        BlockEntity copy = ((EntityBlock) be.getBlockState().getBlock()).newBlockEntity(be.getBlockPos(), be.getBlockState());
        copy.handleUpdateTag(be.getUpdateTag(registryAccess()), registryAccess());
        client.setBlockEntity(copy);
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        super.removeBlockEntity(pos);
        if (Game.clientLevel() != null) Game.clientLevel().removeBlockEntity(pos);
    }

    /** The block entity's update packet goes to the client's copy. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The game sends block entity data out through chunk updates, while here the update packet
        // goes straight to the client's copy.
        BlockEntity be = getBlockEntity(pos), copy = Game.clientLevel() == null ? null : Game.clientLevel().getBlockEntity(pos);
        if (be != null && copy != null && be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet)
            copy.onDataPacket(new Connection(), packet, registryAccess());
    }
}
