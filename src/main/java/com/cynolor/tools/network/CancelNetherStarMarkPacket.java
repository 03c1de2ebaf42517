/*
 * Sends an empty client-to-server signal asking the server to cancel the sender's active nether
 * star mark. The codec writes and reads nothing, because the packet type alone is the message. The
 * handler defers to the main thread and then calls `NetherStarHandler.cancelActiveMark` for a
 * server player.
 */
package com.cynolor.tools.network;

import com.cynolor.tools.gem.NetherStarHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jetbrains.annotations.NotNull;

public record CancelNetherStarMarkPacket() implements CustomPacketPayload {
    public static final Type<CancelNetherStarMarkPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "cancel_nether_star_mark"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CancelNetherStarMarkPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> { /* no payload */ },
            buf -> new CancelNetherStarMarkPacket()
    );

    public static final IPayloadHandler<CancelNetherStarMarkPacket> HANDLER = (payload, ctx) -> {
        // `enqueueWork` moves the call onto the main thread, out of the network thread.
        ctx.enqueueWork(() -> {
            Player contextPlayer = ctx.player();
            // Any context player that is not a `ServerPlayer` is ignored.
            if (contextPlayer instanceof ServerPlayer serverPlayer) {
                NetherStarHandler.cancelActiveMark(serverPlayer, true);
            }
        });
    };

    public static void sendToServer() {
        PacketDistributor.sendToServer(new CancelNetherStarMarkPacket());
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
