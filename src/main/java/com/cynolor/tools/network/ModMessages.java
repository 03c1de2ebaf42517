/*
 * Registers the mod's client-to-server payloads when the mod event bus fires the payload
 * registration event. Each registration binds one packet type to its stream codec and its handler,
 * so the types listed here are the ones this class lets clients send to the server.
 */
package com.cynolor.tools.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.MOD)
public class ModMessages {
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar is obtained under the mod's namespace.
        PayloadRegistrar registrar = event.registrar("zreinforcedtools");

        registrar.playToServer(
                InfusePacket.TYPE,
                InfusePacket.STREAM_CODEC,
                InfusePacket.HANDLER
        );

        registrar.playToServer(
                OpenToolPreviewPacket.TYPE,
                OpenToolPreviewPacket.STREAM_CODEC,
                OpenToolPreviewPacket.HANDLER
        );

        registrar.playToServer(
                SetAmethystFilterPacket.TYPE,
                SetAmethystFilterPacket.STREAM_CODEC,
                SetAmethystFilterPacket::handle
        );

        registrar.playToServer(
                SetToolAbilityStatePacket.TYPE,
                SetToolAbilityStatePacket.STREAM_CODEC,
                SetToolAbilityStatePacket.HANDLER
        );
    }
}
