/*
 * Turns presses of the tool-inventory hotkey into requests to the server to open a tool preview.
 * With no screen open, the client tick drains queued presses and asks about the main-hand tool.
 * Inside a container screen, the raw key press is matched before the screen handles it, and the
 * request names the hovered slot instead. Both paths send a request only for a non-empty stack
 * that ToolPreviewScreen accepts as previewable, and neither opens a screen locally.
 */
package com.cynolor.tools.client;

import com.cynolor.tools.client.screen.ToolPreviewScreen;
import com.cynolor.tools.network.OpenToolPreviewPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ToolPreviewKeyHandler {

    /**
     * Sent in place of a slot index to stand for the held tool rather than a container slot.
     */
    private static final int MAIN_HAND = -1;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Only open player's own main-hand tool inventory when no screen is open.
        // If a GUI screen is open, container-screen hotkey handling is done in ScreenEvent.KeyPressed.Pre.
        while (ModKeyMappings.OPEN_TOOL_INVENTORY.consumeClick()) {
            // consumeClick yields true once per queued press, so this loop drains every press
            // since the last tick; a press made while a screen is open is dropped, not kept for
            // later.
            if (mc.screen != null) {
                continue;
            }
            ItemStack held = mc.player.getMainHandItem();
            if (held.isEmpty() || !ToolPreviewScreen.isPreviewableTool(held)) {
                continue;
            }
            // Send main-hand marker to server
            PacketDistributor.sendToServer(new OpenToolPreviewPacket(MAIN_HAND));
        }
    }

    @SubscribeEvent
    public static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Matching on both key code and scan code means a rebound key is still recognised here.
        if (!ModKeyMappings.OPEN_TOOL_INVENTORY.matches(event.getKeyCode(), event.getScanCode())) {
            return;
        }

        // Intercept hotkey on container screens and open preview for hovered tool slot.
        Screen screen = event.getScreen();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        // Preview screens are left to handle the key themselves.
        if (screen instanceof ToolPreviewScreen) {
            return;
        }

        Slot hoveredSlot = containerScreen.getSlotUnderMouse();
        if (hoveredSlot == null || !hoveredSlot.hasItem()) {
            return;
        }

        ItemStack hovered = hoveredSlot.getItem();
        if (hovered.isEmpty() || !ToolPreviewScreen.isPreviewableTool(hovered)) {
            return;
        }

        PacketDistributor.sendToServer(new OpenToolPreviewPacket(hoveredSlot.index));
        // Cancelling keeps this press from also reaching the screen's own key handling.
        event.setCanceled(true);
    }
}
