/*
 * Runs on the server when the client sets or clears one amethyst filter slot on the tool shown in
 * an open ToolPreviewMenu. The handler checks that this menu is open, that the slot index is below
 * both the fixed maximum and the count the tool allows, and that the block id names a real block
 * whose item the tool may filter. Edits go straight onto the stack in the player's inventory; the
 * menu's preview is then refreshed and the changes broadcast to the client.
 */
package com.cynolor.tools.network;

import com.cynolor.tools.gem.AmethystFilterHelper;
import com.cynolor.tools.menu.ToolPreviewMenu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetAmethystFilterPacket(int slotIndex, String blockId) implements CustomPacketPayload {

    public static final Type<SetAmethystFilterPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "set_amethyst_filter"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetAmethystFilterPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    SetAmethystFilterPacket::slotIndex,
                    ByteBufCodecs.STRING_UTF8,
                    SetAmethystFilterPacket::blockId,
                    SetAmethystFilterPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SetAmethystFilterPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (!(contextPlayer instanceof ServerPlayer player)) return;

            AbstractContainerMenu openMenu = player.containerMenu;
            if (!(openMenu instanceof ToolPreviewMenu menu)) return;

            int slotIndex = packet.slotIndex();
            // The fixed upper limit is checked first, so a bad index from the client is rejected
            // before any tool lookup.
            if (slotIndex < 0 || slotIndex >= AmethystFilterHelper.MAX_FILTER_SLOTS) return;

            ItemStack tool = getTargetTool(player, menu);
            if (tool.isEmpty()) return;

            // Per-tool limit: a tool allowing 2 slots accepts indices 0 and 1 and drops 2, even
            // when MAX_FILTER_SLOTS is higher.
            int allowedSlots = AmethystFilterHelper.getFilterSlotCount(tool);
            if (slotIndex >= allowedSlots) return;

            // An empty block id clears the slot
            String rawBlockId = packet.blockId() == null ? "" : packet.blockId().trim();
            // Null and whitespace-only ids count as empty because of the trim above.
            if (rawBlockId.isEmpty()) {
                AmethystFilterHelper.clearFilterSlot(tool, slotIndex);
                // The preview is refreshed from the edited stack, and broadcastChanges pushes the
                // slot changes to the client.
                menu.setToolPreview(tool);
                player.containerMenu.broadcastChanges();
                return;
            }

            ResourceLocation id;
            try {
                // A malformed id throws, and the request is then dropped with nothing changed.
                id = ResourceLocation.parse(rawBlockId);
            } catch (Exception ignored) {
                return;
            }
            // The block registry returns air for an unknown id, so the air check rejects both air
            // itself and ids that name no block.
            Block block = BuiltInRegistries.BLOCK.get(id);
            if (block == Blocks.AIR) return;

            ItemStack candidate = new ItemStack(block.asItem());
            // Blocks with no item form give an empty stack and are refused.
            if (candidate.isEmpty()) return;
            if (!AmethystFilterHelper.canFilterBlockForTool(tool, candidate)) return;

            AmethystFilterHelper.setFilterBlock(tool, slotIndex, id);
            menu.setToolPreview(tool);
            player.containerMenu.broadcastChanges();
        });
    }

    /**
     * Bounded by the main inventory list, not the full container. A target of -1 (a tool shown from
     * a container slot), or one outside that list, gives no tool, so no other tool is edited.
     */
    private static ItemStack getTargetTool(ServerPlayer player, ToolPreviewMenu menu) {
        int targetSlot = menu.getTargetInventorySlot();
        Inventory inventory = player.getInventory();
        if (targetSlot >= 0 && targetSlot < inventory.items.size()) {
            return inventory.getItem(targetSlot);
        }
        return ItemStack.EMPTY;
    }
}
