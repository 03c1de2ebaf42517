/*
 * Registers three custom payloads and their directions with NeoForge when the mod event bus fires
 * RegisterPayloadHandlersEvent, pairing each payload type with its stream codec and handler. Two
 * go from server to client and one goes from client to server.
 */
package com.cynolor.tools.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    @SubscribeEvent
    public static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under this one registrar.
        PayloadRegistrar registrar = event.registrar("zreinforcedtools");

        // Client receives nether star mark updates
        registrar.playToClient(NetherStarMarkPacket.TYPE, NetherStarMarkPacket.STREAM_CODEC, NetherStarMarkPacket.HANDLER);

        // Server receives cancel mark commands
        registrar.playToServer(CancelNetherStarMarkPacket.TYPE, CancelNetherStarMarkPacket.STREAM_CODEC, CancelNetherStarMarkPacket.HANDLER);

        // Client receives ender pearl aura packets
        registrar.playToClient(EnderPearlAuraPacket.TYPE, EnderPearlAuraPacket.STREAM_CODEC, EnderPearlAuraPacket.HANDLER);
    }
}
