// Stand-in: net.minecraft.client.multiplayer.MultiPlayerGameMode, written from the mod's calls (not the real API).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    /** A container click goes to the server's menu (the host's Game.clickSlot), which syncs the client menu back. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        if (standin.Game.player().containerMenu.containerId == containerId) standin.Game.clickSlot(slotId, button, type);
    }
}
