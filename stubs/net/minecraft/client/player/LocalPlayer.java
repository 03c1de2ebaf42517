// Stand-in: Minecraft's client-side player, sharing its server player's inventory (not the real API).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name, Inventory inventory, java.util.UUID uuid) {
        super(level, name, inventory);
        this.uuid = uuid;
    }

    @Override
    public void closeContainer() {
        standin.Game.closeFromClient();
    }
}
