// Stand-in: Minecraft's server-side player, written from the mod's calls (not the real API).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import standin.Game;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) { super(level, name, null); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Opens the menu here, writes the extra data, and lets the host build the client's menu and screen. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
        extraData.accept(buf);
        containerMenu = menu;
        Game.openClientMenu(this, menu, provider.getDisplayName(), buf);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    /** The open menu closes once it is no longer valid (its block gone or out of reach). */
    @Override
    public void tick() {
        super.tick();
        if (!containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        if (menu == inventoryMenu) return;
        menu.removed(this);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        containerMenu = inventoryMenu;
        Game.closeClientMenu(this);
    }
}
