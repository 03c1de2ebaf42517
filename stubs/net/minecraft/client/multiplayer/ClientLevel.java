// Stand-in: Minecraft's client level, seeing the server level's blocks and entities, with its own block entities (not the real API).
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<LocalPlayer> players = new java.util.ArrayList<>();

    public ClientLevel(Storage storage) { super(storage, true); }

    @Override
    public MinecraftServer getServer() { return null; }

    @Override
    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.addParticle(particle, x, y, z, dx, dy, dz);
        net.minecraft.client.Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }

    @Override
    public List<LocalPlayer> players() { return players; }
}
