/*
 * Declares the client-only hotkey for opening a tool's inventory and registers it during mod-bus
 * key mapping registration. Other client handlers poll or match it, and it is listed under this
 * mod's own controls category.
 */
package com.cynolor.tools.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyMappings {

    public static final String CATEGORY = "key.categories.zreinforcedtools";

    /**
     * KEYSYM makes H a keyboard key rather than a mouse button, and players can rebind it in the
     * controls menu.
     */
    public static final KeyMapping OPEN_TOOL_INVENTORY = new KeyMapping(
            "key.zreinforcedtools.open_tool_inventory",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,  // default key: H
            CATEGORY
    );

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_TOOL_INVENTORY);
    }
}
