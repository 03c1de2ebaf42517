/*
 * Turns an anvil combination of a socketable tool on the left and the socket item on the right
 * into a copy of the tool with one more socket. onAnvilUpdate checks the two inputs with
 * isSocketItem and isSocketableTool. It then reads the tool's SocketData, or builds the starting
 * data from getTierFor, and sets the output, the level cost and one consumed socket item on the
 * event. Every early return leaves the event untouched, so the anvil then behaves as it would
 * without this handler.
 */
package com.cynolor.tools.events;

import com.cynolor.tools.ZReinforcedTools;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * Maneja el resultado estándar de yunque cuando el material extra es Socket Item.
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class AnvilSocketHandler {

    /**
     * Registry id that the right-hand stack must match exactly; any other item makes the handler
     * return without changing the event.
     */
    private static final ResourceLocation SOCKET_ITEM_ID =
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "socket_item");

    /**
     * Costo mínimo del primer socket.
     */
    private static final int BASE_XP_COST = 5;

    /**
     * Costo adicional por socket ya usado.
     */
    private static final int XP_COST_INCREMENT = 5;

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        if (!isSocketItem(right)) {
            return;
        }

        if (!isSocketableTool(left)) {
            return;
        }

        SocketData current = left.get(ModDataComponents.SOCKET_DATA.get());
        SocketData.ToolSocketTier tier = getTierFor(left);

        if (current == null) {
            current = SocketData.initial(tier);
        }

        if (!current.canAddSocket()) {
            return;
        }

        // The cost grows by five levels per socket already used: a tool with 0 sockets costs 5,
        // and one with 2 costs 5 + 2*5 = 15.
        int xpCost = BASE_XP_COST + (current.socketsUsed() * XP_COST_INCREMENT);

        // The result is a copy, so the left stack itself is not modified before the player takes
        // the output.
        ItemStack output = left.copy();
        SocketData updated = current.withSocketAdded();

        output.set(ModDataComponents.SOCKET_DATA.get(), updated);

        event.setOutput(output);
        event.setCost(xpCost);
        event.setMaterialCost(1);

        ZReinforcedTools.LOGGER.debug(
                "Socket añadido a {}: {}/{} sockets, costo {} niveles",
                net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(left.getItem()),
                updated.socketsUsed(),
                updated.maxSockets(),
                xpCost
        );
    }

    private static boolean isSocketItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        return SOCKET_ITEM_ID.equals(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    private static boolean isSocketableTool(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        Item item = stack.getItem();
        // Only digging tools and fishing rods qualify, and the sword test rejects any item that
        // would match both.
        return (item instanceof net.minecraft.world.item.DiggerItem
                || item instanceof net.minecraft.world.item.FishingRodItem)
                && !(item instanceof net.minecraft.world.item.SwordItem);
    }

    private static SocketData.ToolSocketTier getTierFor(ItemStack stack) {
        Item item = stack.getItem();
        String id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item).toString();

        // These are substring tests on the full id and run in order, so a rod whose id contains
        // netherite gets the netherite rod tier even outside this mod's namespace.
        if (item instanceof net.minecraft.world.item.FishingRodItem) {
            if (id.contains("netherite")) {
                return SocketData.ToolSocketTier.ROD_NETHERITE;
            }

            if (id.startsWith("zreinforcedtools:")) {
                return SocketData.ToolSocketTier.ROD_BASE;
            }

            return SocketData.ToolSocketTier.VANILLA_EXTERNAL;
        }

        if (id.startsWith("zreinforcedtools:")) {
            // The netherite-plus-v2 case must come before the plain v2 test. An id containing both
            // v2 and multitool is classed as V2_GENERAL, because the v2 test runs first.
            if (id.contains("netherite") && id.contains("v2")) {
                return SocketData.ToolSocketTier.V2_NETHERITE;
            }

            if (id.contains("v2")) {
                return SocketData.ToolSocketTier.V2_GENERAL;
            }

            if (id.contains("multitool")) {
                return SocketData.ToolSocketTier.MULTITOOL;
            }

            return SocketData.ToolSocketTier.V1;
        }

        // Herramientas vanilla y de otros mods.
        return SocketData.ToolSocketTier.VANILLA_EXTERNAL;
    }
}
