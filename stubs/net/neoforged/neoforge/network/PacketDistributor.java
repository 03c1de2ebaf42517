// Stand-in: NeoForge's packet sender, written from the mod's calls (not the real API).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Game;

/**
 * Each payload crosses through its own stream codec over a fresh buffer, then the decoded copy
 * reaches the handler registered for that direction. An unregistered type throws.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload, true, Game.player());
        for (CustomPacketPayload p : payloads) send(p, true, Game.player());
    }

    /** Only the one client's player has a client to receive it; payloads for others are encoded and dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player receiver = player == Game.player() ? Game.clientPlayer() : null;
        send(payload, false, receiver);
        for (CustomPacketPayload p : payloads) send(p, false, receiver);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(CustomPacketPayload payload, boolean toServer, Player receiver) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.find(payload.type(), toServer);
        if (registration == null)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toServer ? "server" : "client"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
        StreamCodec codec = registration.codec();
        codec.encode(buf, payload);
        CustomPacketPayload received = (CustomPacketPayload) codec.decode(buf);
        if (buf.isReadable())
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        if (toServer || receiver != null) registration.handler().handle(received, new IPayloadContext() {
            public Player player() { return receiver; }

            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
