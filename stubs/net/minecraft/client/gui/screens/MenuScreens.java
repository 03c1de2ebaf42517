// Stand-in: net.minecraft.client.gui.screens.MenuScreens, written from the mod's calls (not the real API).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    private MenuScreens() {}

    /** Host: builds the registered screen for a client menu, makes it the player's open menu and shows it. */
    @SuppressWarnings("unchecked")
    public static Screen open(MenuType<?> type, AbstractContainerMenu menu, Component title) {
        ScreenConstructor<AbstractContainerMenu, ?> ctor =
                (ScreenConstructor<AbstractContainerMenu, ?>) RegisterMenuScreensEvent.SCREENS.get(type);
        if (ctor == null) throw new IllegalStateException("No screen registered for menu type " + type);
        Minecraft mc = Minecraft.getInstance();
        Screen screen = ctor.create(menu, mc.player.getInventory(), title);
        mc.player.containerMenu = menu;
        mc.setScreen(screen);
        return screen;
    }
}
