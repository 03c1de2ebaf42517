// Stand-in: Minecraft's container, written from the mod's calls (not the real API).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    ItemStack removeItem(int slot, int amount);

    default void setChanged() {
    }

    default boolean stillValid(Player player) { return true; }

    default int getMaxStackSize() { return 99; }
}
