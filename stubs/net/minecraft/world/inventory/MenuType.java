// Stand-in: Minecraft's menu type, holding the client-side factory (not the real API).
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final Factory<T> factory;

    public MenuType(Factory<T> factory) { this.factory = factory; }

    /** Host: builds the client's menu from the extra data the server wrote. */
    public T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return factory.create(windowId, inventory, extraData);
    }

    @FunctionalInterface
    public interface Factory<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf extraData);
    }
}
