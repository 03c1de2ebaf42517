package com.cynolor.tools.handler;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.registry.ModItems;
import com.cynolor.tools.util.SocketTierHelper;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class AnvilSocketHandler {

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left  = event.getLeft();
        ItemStack right = event.getRight();

        // Only handle: right slot has a Socket
        if (!right.is(ModItems.SOCKET.get())) return;

        // Left must be a tiered tool
        SocketData.ToolSocketTier tier = SocketTierHelper.getTier(left);
        // Only tools that SocketTierHelper gives a tier can take sockets.
        if (tier == null) return;

        // Get current socket data (or initial)
        SocketData data = left.get(ModDataComponents.SOCKET_DATA.get());
        // A tool with no socket data yet starts from the initial state for its tier.
        if (data == null) {
            data = SocketData.initial(tier);
        }

        // Max sockets reached
        if (!data.canAddSocket()) return;

        // Repair cost of the left item, 0 if it has none
        Integer repairCostComponent = left.get(DataComponents.REPAIR_COST);
        // A missing component counts as 0, so the output always carries an explicit repair cost.
        int previousRepairCost = repairCostComponent != null ? repairCostComponent : 0;

        // XP cost for this operation
        int xpCost = (data.socketsUsed() + 1) * 2;

        // Build output from a copy of the left item
        ItemStack output = left.copy();
        SocketData newData = data.withSocketAdded();
        // The new socket data goes on the copy, and the left stack is left as it was.
        output.set(ModDataComponents.SOCKET_DATA.get(), newData);

        // Keep the repair cost the left item had
        output.set(DataComponents.REPAIR_COST, previousRepairCost);

        event.setOutput(output);
        // The cost grows with sockets already used: 0 used costs 2 levels, 2 used costs 6.
        event.setCost(xpCost);
        event.setMaterialCost(1); // consume the Socket item
    }
}
