// Stand-in: Minecraft's integrated server: its players (not the real API).
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ReloadableServerRegistries lootTables = new ReloadableServerRegistries();

    public PlayerList getPlayerList() { return playerList; }

    public ReloadableServerRegistries reloadableRegistries() { return lootTables; }

    /**
     * Always returns the shared RegistryAccess.INSTANCE, not registries owned by this server as in
     * the game.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
}
