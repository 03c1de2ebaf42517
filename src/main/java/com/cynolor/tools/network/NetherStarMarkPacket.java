/*
 * Carries a nether star mark from the server to one client: send packs a first position, a maxDiff
 * and a tool type, and clear sends the same packet with maxDiff -1. On arrival HANDLER queues its
 * work onto the client's main thread and either stores the three values in ClientHandler's static
 * fields or resets them when maxDiff is negative. ClientHandler's getters then expose the stored
 * mark until the next packet replaces it.
 */
package com.cynolor.tools.network;

import com.cynolor.tools.gem.NetherStarHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public record NetherStarMarkPacket(BlockPos firstPos, int maxDiff, NetherStarHandler.ToolType toolType) implements CustomPacketPayload {

    public static final Type<NetherStarMarkPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "nether_star_mark"));

    /**
     * Fields go on the wire in record order: the position, then maxDiff as a plain four-byte int,
     * then the tool type by enum ordinal, so both sides must declare the ToolType constants in the
     * same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NetherStarMarkPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, NetherStarMarkPacket::firstPos,
            StreamCodec.of((RegistryFriendlyByteBuf buf, Integer value) -> buf.writeInt(value), (RegistryFriendlyByteBuf buf) -> buf.readInt()), p -> p.maxDiff,
            StreamCodec.of((RegistryFriendlyByteBuf buf, NetherStarHandler.ToolType value) -> buf.writeEnum(value),
                    (RegistryFriendlyByteBuf buf) -> buf.readEnum(NetherStarHandler.ToolType.class)), p -> p.toolType,
            NetherStarMarkPacket::new
    );

    // A negative maxDiff clears the client-side mark
    public static final IPayloadHandler<NetherStarMarkPacket> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        if (payload.maxDiff < 0) {
            ClientHandler.clear();
        } else {
            ClientHandler.set(payload.firstPos, payload.maxDiff, payload.toolType);
        }
    });

    @Override
    public Type<NetherStarMarkPacket> type() {
        return TYPE;
    }

    public static void send(ServerPlayer player, BlockPos firstPos, int maxDiff, NetherStarHandler.ToolType toolType) {
        PacketDistributor.sendToPlayer(player, new NetherStarMarkPacket(firstPos, maxDiff, toolType));
    }

    public static void clear(ServerPlayer player) {
        // Only the -1 maxDiff counts here: the handler takes the clear branch for any negative
        // value and never reads the position or tool type.
        PacketDistributor.sendToPlayer(player, new NetherStarMarkPacket(BlockPos.ZERO, -1, NetherStarHandler.ToolType.PICKAXE));
    }

    /** Client-side mark state */
    public static class ClientHandler {
        /**
         * One mark per client, held in static fields and overwritten by each set call.
         */
        private static BlockPos firstPos = null;
        private static int maxDiff = 0;
        private static NetherStarHandler.ToolType toolType = null;

        public static void set(BlockPos pos, int diff, NetherStarHandler.ToolType type) {
            firstPos = pos;
            maxDiff = diff;
            toolType = type;
        }

        public static void clear() {
            firstPos = null;
            maxDiff = 0;
            toolType = null;
        }

        /**
         * A mark set with maxDiff 0 is stored but reports inactive, the same as after clear.
         */
        public static boolean isActive() { return firstPos != null && maxDiff > 0; }
        public static BlockPos getFirstPos() { return firstPos; }
        public static int getMaxDiff() { return maxDiff; }
        public static NetherStarHandler.ToolType getToolType() { return toolType; }
    }
}
