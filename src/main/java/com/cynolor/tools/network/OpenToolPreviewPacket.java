/*
 * Runs on the server when a client asks to open the tool preview screen, naming the tool either by
 * the selected hotbar slot (-1) or by a slot of the menu the player has open. The handler picks
 * that stack, drops requests that give nothing or a stack with neither socket data nor a socket
 * tier, and opens ToolPreviewMenu on a copy. The menu also gets the player-inventory slot holding
 * an equal stack, or -1 when none matches, and the same copy and slot go to the client in the
 * open-menu buffer.
 */
package com.cynolor.tools.network;

import com.cynolor.tools.menu.ToolPreviewMenu;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.SocketTierHelper;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jetbrains.annotations.NotNull;

public record OpenToolPreviewPacket(int slotIndex) implements CustomPacketPayload {
    // slotIndex: -1 means "use main-hand selected slot"; otherwise it's a menu slot index in the currently open menu

    public static final Type<OpenToolPreviewPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "open_tool_preview")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenToolPreviewPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            OpenToolPreviewPacket::slotIndex,
            OpenToolPreviewPacket::new
    );

    public static final IPayloadHandler<OpenToolPreviewPacket> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player contextPlayer = ctx.player();
            // Requests whose context has no server player are ignored.
            if (!(contextPlayer instanceof ServerPlayer player)) return;

            ItemStack tool;
            int targetInventorySlot;
            if (payload.slotIndex() == -1) {
                // selected is the hotbar index, which is also that stack's index in the inventory.
                targetInventorySlot = player.getInventory().selected;
                tool = player.getInventory().getItem(targetInventorySlot);
            } else {
                AbstractContainerMenu openMenu = player.containerMenu;
                // The index comes from the client, so it is bounded by the open menu's slot list
                // before getSlot; values below -1 also end here.
                if (payload.slotIndex() < 0 || payload.slotIndex() >= openMenu.slots.size()) return;

                Slot sourceSlot = openMenu.getSlot(payload.slotIndex());
                tool = sourceSlot.getItem();
                // Menu slot numbers differ from inventory numbers, so the inventory slot is found
                // by searching for an equal stack; a tool with no equal stack in the player's
                // inventory gives -1.
                targetInventorySlot = findMatchingInventorySlot(player.getInventory(), tool);
            }
            if (tool.isEmpty()) return;

            if (!isPreviewableTool(tool)) return;

            // The menu works on a copy, so the preview is not the live stack; later edits reach
            // the tool through the inventory slot index.
            final ItemStack toolCopy = tool.copy();
            final int finalTargetInventorySlot = targetInventorySlot;
            player.openMenu(
                    new SimpleMenuProvider(
                            (windowId, inv, p) -> new ToolPreviewMenu(windowId, inv, toolCopy, finalTargetInventorySlot),
                            Component.translatable("gui.zreinforcedtools.tool_preview")
                    ),
                    buf -> {
                        // The client must read these in the same order: the stack, which this
                        // codec allows to be empty, then the slot as a VarInt.
                        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, toolCopy);
                        buf.writeVarInt(finalTargetInventorySlot);
                    }
            );
        });
    };

    /**
     * Returns the first slot in inventory order whose stack matches target in item, count and
     * components; with two identical stacks the lower index wins, and a null or empty target gives
     * -1.
     */
    private static int findMatchingInventorySlot(Inventory inventory, ItemStack target) {
        if (target == null || target.isEmpty()) return -1;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack candidate = inventory.getItem(i);
            if (ItemStack.matches(candidate, target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A tool qualifies if it already carries socket data or if SocketTierHelper gives it a tier.
     */
    private static boolean isPreviewableTool(ItemStack stack) {
        if (stack.get(ModDataComponents.SOCKET_DATA.get()) != null) return true;

        return SocketTierHelper.getTier(stack) != null;
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
