/*
 * Handles a client request to run an infusion at a table position. The server performs it only
 * after a chain of checks: the sender is a server player whose open `InfusionMenu` belongs to that
 * position, the player is within range, the chunk is loaded, a table block entity is there, the
 * player holds its lock, and the loaded runes are compatible. If any check fails, the handler
 * returns before `performInfusion`; a lock or rune failure also sends an action-bar message.
 */
package com.cynolor.tools.network;

import com.cynolor.tools.blockentity.InfusionTableBlockEntity;
import com.cynolor.tools.menu.InfusionMenu;
import com.cynolor.tools.util.GemCompatibilityHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jetbrains.annotations.NotNull;

public record InfusePacket(BlockPos pos) implements CustomPacketPayload {
    public static final Type<InfusePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "infuse"));
    public static final StreamCodec<RegistryFriendlyByteBuf, InfusePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            InfusePacket::pos,
            InfusePacket::new
    );

    public static final IPayloadHandler<InfusePacket> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player contextPlayer = ctx.player();
            if (!(contextPlayer instanceof ServerPlayer player)) return;

            AbstractContainerMenu openMenu = player.containerMenu;
            // Ties the request to the menu the player actually has open, so a position for any
            // other table is rejected.
            if (!(openMenu instanceof InfusionMenu menu)) return;
            if (!menu.isForTable(payload.pos())) return;

            // Distance is measured to the block's centre.
            double x = payload.pos().getX() + 0.5;
            double y = payload.pos().getY() + 0.5;
            double z = payload.pos().getZ() + 0.5;

            // Squared distance over 64 means more than 8 blocks away. For example, an offset of
            // (6, 0, 6) gives 72 and is rejected.
            if (player.distanceToSqr(x, y, z) > 64.0) return;
            // Checked before `getBlockEntity` so the lookup never triggers loading a chunk.
            if (!player.level().hasChunkAt(payload.pos())) return;

            BlockEntity be = player.level().getBlockEntity(payload.pos());
            if (!(be instanceof InfusionTableBlockEntity table)) return;

            if (!table.isLockedByPlayer(player.getUUID())) {
                // The `true` flag shows the text on the action bar rather than in chat.
                player.displayClientMessage(Component.translatable("message.zreinforcedtools.table.in_use"), true);
                return;
            }

            // Compatibility is checked against the table's live handler, not the menu's slots.
            if (GemCompatibilityHelper.hasIncompatibleRunesForInfusion(
                    table.getItemHandler())) {
                player.displayClientMessage(Component.translatable("message.zreinforcedtools.incompatible_rune"), true);
                return;
            }

            // Reached only when every check above has passed.
            table.performInfusion(player);
        });
    };

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
