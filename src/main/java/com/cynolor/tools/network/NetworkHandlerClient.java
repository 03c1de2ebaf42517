/*
 * Registers client-side receivers for two packet types, sending each incoming payload to its
 * packet class's static handleClient method and dropping the context.
 */
package com.cynolor.tools.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class NetworkHandlerClient {
    private NetworkHandlerClient() {
    }

    /**
     * Call once during client setup, before either packet can arrive.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(NetherStarMarkPacket.TYPE, (packet, context) -> NetherStarMarkPacket.handleClient(packet));
        ClientPlayNetworking.registerGlobalReceiver(EnderPearlAuraPacket.TYPE, (packet, context) -> EnderPearlAuraPacket.handleClient(packet));
    }
}
