/*
 * Registers on the client mod bus a factory that turns each TreasureBagTooltipData tooltip payload
 * into a TreasureBagClientTooltipComponent for drawing.
 */
package com.cynolor.tools.client.tooltip;

import com.cynolor.tools.tooltip.TreasureBagTooltipData;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

@EventBusSubscriber(modid = "zreinforcedtools", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class TreasureBagTooltipClientEvents {
    /**
     * Private constructor: the class only holds the static event handler and is never
     * instantiated.
     */
    private TreasureBagTooltipClientEvents() {
    }

    @SubscribeEvent
    public static void registerTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
        event.register(
                TreasureBagTooltipData.class,
                TreasureBagClientTooltipComponent::new
        );
    }
}
