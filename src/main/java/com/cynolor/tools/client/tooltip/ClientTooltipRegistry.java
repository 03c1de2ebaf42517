/*
 * Registers, during client-side mod event setup, a factory so that each GemLineTooltipComponent in
 * a tooltip is drawn by a new GemLineTooltipComponent.ClientRenderer built from that record.
 */
package com.cynolor.tools.client.tooltip;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

@EventBusSubscriber(modid = "zreinforcedtools", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientTooltipRegistry {
    @SubscribeEvent
    public static void register(RegisterClientTooltipComponentFactoriesEvent event) {
        event.register(GemLineTooltipComponent.class, GemLineTooltipComponent.ClientRenderer::new);
    }
}
