/*
 * Runs on the server when the client turns one of four named abilities on or off for the tool in
 * an open ToolPreviewMenu. The handler accepts only a known ability id, finds the real tool stack,
 * and changes it only if the tool is previewable and already has that ability. It then gives the
 * menu a fresh copy of the stack and marks the inventory and menu changed so the client sees the
 * new state.
 */
package com.cynolor.tools.network;

import com.cynolor.tools.menu.ToolPreviewMenu;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.SocketTierHelper;
import com.cynolor.tools.util.ToolAbilityHelper;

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
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jetbrains.annotations.NotNull;

public record SetToolAbilityStatePacket(String abilityId, boolean enabled) implements CustomPacketPayload {

    public static final Type<SetToolAbilityStatePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "set_tool_ability_state")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SetToolAbilityStatePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            SetToolAbilityStatePacket::abilityId,
            ByteBufCodecs.BOOL,
            SetToolAbilityStatePacket::enabled,
            SetToolAbilityStatePacket::new
    );

    public static final IPayloadHandler<SetToolAbilityStatePacket> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        Player contextPlayer = ctx.player();
        if (!(contextPlayer instanceof ServerPlayer player)) return;

        AbstractContainerMenu openMenu = player.containerMenu;
        if (!(openMenu instanceof ToolPreviewMenu menu)) return;

        String abilityId = payload.abilityId();
        // Ids are checked against a fixed list before any tool lookup; any other string, including
        // an empty one, is ignored.
        if (!isValidAbilityId(abilityId)) return;

        ItemStack tool = getTargetTool(player, menu);
        if (tool.isEmpty()) return;
        if (!isPreviewableTool(tool)) return;

        // The toggle goes ahead only for an ability the tool already has.
        if (!ToolAbilityHelper.hasAbility(tool, abilityId)) return;

        ToolAbilityHelper.setEnabled(tool, abilityId, payload.enabled());

        // The menu gets a copy, so the preview and the inventory stack stay separate objects after
        // the edit.
        menu.setToolPreview(tool.copy());
        // setChanged flags the inventory as modified before broadcastChanges sends the menu's slot
        // updates.
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
    });

    private static ItemStack getTargetTool(ServerPlayer player, ToolPreviewMenu menu) {
        Inventory inventory = player.getInventory();

        int targetSlot = menu.getTargetInventorySlot();
        // This bound is the full container size, so armor and offhand slots are accepted as
        // targets too.
        if (targetSlot >= 0 && targetSlot < inventory.getContainerSize()) {
            ItemStack stack = inventory.getItem(targetSlot);
            // An empty target slot, such as when the slot is -1 or the tool was moved away, falls
            // through to the search below.
            if (!stack.isEmpty()) return stack;
        }

        // Fall back to searching the inventory for a stack matching the preview
        ItemStack preview = menu.getToolPreview();
        if (preview.isEmpty()) return ItemStack.EMPTY;

        // matches compares item, count and components, so only a stack equal to the current
        // preview counts, and the first one in slot order is taken.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack candidate = inventory.getItem(i);
            if (ItemStack.matches(candidate, preview)) {
                return candidate;
            }
        }
        return ItemStack.EMPTY;
    }

    private static boolean isPreviewableTool(ItemStack stack) {
        if (stack.get(ModDataComponents.SOCKET_DATA.get()) != null) return true;

        return SocketTierHelper.getTier(stack) != null;
    }

    private static boolean isValidAbilityId(String abilityId) {
        return "nether_star".equals(abilityId)
                || "netherite".equals(abilityId)
                || "ender_pearl".equals(abilityId)
                || "amethyst".equals(abilityId);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
