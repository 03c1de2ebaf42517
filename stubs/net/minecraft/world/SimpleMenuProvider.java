// Stand-in: Minecraft's simple menu provider, written from the mod's calls (not the real API).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SimpleMenuProvider implements MenuProvider {
    private final Constructor menuConstructor;
    private final Component title;

    public SimpleMenuProvider(Constructor menuConstructor, Component title) {
        this.menuConstructor = menuConstructor;
        this.title = title;
    }

    @Override
    public Component getDisplayName() { return title; }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return menuConstructor.createMenu(containerId, inventory, player);
    }

    /**
     * The game takes a separate MenuConstructor interface here, not a nested type.
     */
    @FunctionalInterface
    public interface Constructor {
        AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
    }
}
