/*
 * Client-only, package-private wrapper that forwards a packet to ClientPlayNetworking.send; the
 * private constructor blocks instantiation.
 */
package com.cynolor.tools.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
final class ClientNetworkSender {
    private ClientNetworkSender() {
    }

    static void send(class_8710 packet) {
        ClientPlayNetworking.send(packet);
    }
}
