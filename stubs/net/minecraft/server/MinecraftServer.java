// Stand-in: Minecraft's integrated server: its players and tick count (not the real API).
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ReloadableServerRegistries lootTables = new ReloadableServerRegistries();
    private int tickCount;

    public PlayerList getPlayerList() { return playerList; }

    public ReloadableServerRegistries reloadableRegistries() { return lootTables; }

    public int getTickCount() { return tickCount; }

    public void countTick() { tickCount++; }

    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
}
