/*
 * Links the mod's tool preview menu type to its client screen during mod-bus screen registration.
 * Whenever the client opens a menu of that type, the factory builds a ToolPreviewScreen from the
 * menu, the player inventory and the title.
 */
package com.cynolor.tools.client;

import com.cynolor.tools.client.screen.ToolPreviewScreen;
import com.cynolor.tools.menu.ToolPreviewMenu;
import com.cynolor.tools.registry.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ToolPreviewScreenRegistry {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.TOOL_PREVIEW_MENU.get(),
                (menu, inventory, title) -> new ToolPreviewScreen((ToolPreviewMenu) menu, inventory, title));
    }
}
