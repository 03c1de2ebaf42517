// Stand-in: Minecraft's server level, written from the mod's calls (not the real API).
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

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
        return count;
    }
}
