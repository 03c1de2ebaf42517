/*
 * Sends the server's aura state for the ender pearl ability to one player: whether it is on, its
 * radius and a tier string. On the client, the handler copies the values into the static fields of
 * `ClientHandler`, which client code reads through its getters. `send` turns the aura on and
 * `clear` turns it off with zeroed values.
 */
package com.cynolor.tools.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jetbrains.annotations.NotNull;

public record EnderPearlAuraPacket(boolean active, int radius, String tier) implements CustomPacketPayload {
    public static final Type<EnderPearlAuraPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "ender_pearl_aura"));

    /**
     * Wire order is boolean, int, then UTF-8 string; the decoder rebuilds the record from them in
     * that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EnderPearlAuraPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, EnderPearlAuraPacket::active,
            ByteBufCodecs.INT, EnderPearlAuraPacket::radius,
            ByteBufCodecs.STRING_UTF8, EnderPearlAuraPacket::tier,
            EnderPearlAuraPacket::new
    );

    public static final IPayloadHandler<EnderPearlAuraPacket> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            // An inactive packet resets the client state instead of storing its zero radius and
            // empty tier.
            if (payload.active()) {
                ClientHandler.set(payload.radius(), payload.tier());
            } else {
                ClientHandler.clear();
            }
        });
    };

    public static void send(ServerPlayer player, int radius, String tier) {
        PacketDistributor.sendToPlayer(player, new EnderPearlAuraPacket(true, radius, tier));
    }

    public static void clear(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new EnderPearlAuraPacket(false, 0, ""));
    }

    /**
     * Process-wide client state, written only by the packet handler's queued work and holding the
     * most recent packet until the next one replaces it.
     */
    public static class ClientHandler {
        private static boolean active = false;
        private static int radius = 0;
        private static String tier = "";

        public static void set(int newRadius, String newTier) {
            active = true;
            radius = newRadius;
            // A null tier is stored as an empty string, so `getTier` never returns null.
            tier = newTier == null ? "" : newTier;
        }

        public static void clear() {
            active = false;
            radius = 0;
            tier = "";
        }

        public static boolean isActive() {
            // Requires a positive radius as well, so `set(0, tier)` still reads as inactive.
            return active && radius > 0;
        }

        public static int getRadius() {
            return radius;
        }

        public static String getTier() {
            return tier;
        }
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
