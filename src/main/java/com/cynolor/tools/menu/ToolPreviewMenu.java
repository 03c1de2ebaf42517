/*
 * Provides a container that shows only the player's inventory together with a preview item stack
 * and a target inventory slot index, both held as plain fields rather than slots. The network
 * constructor reads the preview stack and then the slot index from the buffer in that order.
 * Shift-clicking moves stacks between the 27 storage slots and the 9 hotbar slots.
 */
package com.cynolor.tools.menu;

import com.cynolor.tools.registry.ModMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ToolPreviewMenu extends AbstractContainerMenu {
    /**
     * Slot layout offsets: storage rows sit at y=86, 104 and 122, and the hotbar at 86 + 3*18 + 4
     * = 144.
     */
    private static final int INV_LOCAL_X = 9;
    private static final int INV_LOCAL_Y = 86;
    private static final int HOTBAR_EXTRA_Y = 4;
    private static final int SLOT_SPACING = 18;
    private static final int STORAGE_ROWS = 3;
    private static final int STORAGE_COLS = 9;
    private static final int STORAGE_SLOT_COUNT = STORAGE_ROWS * STORAGE_COLS;

    /**
     * Always non-null: null input is turned into EMPTY, and other stacks are copied so the
     * caller's later edits don't reach the preview.
     */
    private ItemStack toolPreview;
    private final int targetInventorySlot;

    public ToolPreviewMenu(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the stack is decoded before the varint,
        // matching the order they were written.
        this(id, playerInv, decodeToolPreview(buf), decodeTargetSlot(buf));
    }

    public ToolPreviewMenu(int id, Inventory playerInv, ItemStack toolPreview) {
        // When no slot is given, the player's currently selected hotbar index is the target.
        this(id, playerInv, toolPreview, playerInv.selected);
    }

    public ToolPreviewMenu(int id, Inventory playerInv, ItemStack toolPreview, int targetInventorySlot) {
        super(ModMenuTypes.TOOL_PREVIEW_MENU.get(), id);
        this.toolPreview = toolPreview == null ? ItemStack.EMPTY : toolPreview.copy();
        this.targetInventorySlot = targetInventorySlot;

        addPlayerInventorySlots(playerInv);
    }

    private static ItemStack decodeToolPreview(RegistryFriendlyByteBuf buf) {
        if (buf == null) return ItemStack.EMPTY;
        ItemStack decoded = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        return decoded == null ? ItemStack.EMPTY : decoded;
    }

    private static int decodeTargetSlot(RegistryFriendlyByteBuf buf) {
        // With no buffer the target slot is -1.
        if (buf == null) return -1;
        return buf.readVarInt();
    }

    private void addPlayerInventorySlots(Inventory playerInv) {
        for (int row = 0; row < STORAGE_ROWS; row++) {
            for (int col = 0; col < STORAGE_COLS; col++) {
                // Menu slots 0–26 map to inventory 9–35; for example, row 1, col 0 is inventory 18
                // at (9, 104).
                this.addSlot(new Slot(playerInv, col + row * STORAGE_COLS + STORAGE_COLS,
                        INV_LOCAL_X + col * SLOT_SPACING,
                        INV_LOCAL_Y + row * SLOT_SPACING));
            }
        }

        // Hotbar slots become menu indices 27–35, mapped to inventory 0–8.
        for (int col = 0; col < STORAGE_COLS; col++) {
            this.addSlot(new Slot(playerInv, col, INV_LOCAL_X + col * SLOT_SPACING,
                    INV_LOCAL_Y + STORAGE_ROWS * SLOT_SPACING + HOTBAR_EXTRA_Y));
        }
    }

    public ItemStack getToolPreview() {
        return toolPreview;
    }

    public void setToolPreview(ItemStack toolPreview) {
        this.toolPreview = toolPreview == null ? ItemStack.EMPTY : toolPreview.copy();
    }

    public int getTargetInventorySlot() {
        return targetInventorySlot;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= this.slots.size()) return ItemStack.EMPTY;

        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stackInSlot = slot.getItem();
        ItemStack result = stackInSlot.copy();

        // Storage goes to the hotbar (filled from the right), and the hotbar goes to storage
        // (filled from the left).
        if (index < STORAGE_SLOT_COUNT) {
            if (!this.moveItemStackTo(stackInSlot, STORAGE_SLOT_COUNT, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stackInSlot, 0, STORAGE_SLOT_COUNT, false)) {
            return ItemStack.EMPTY;
        }

        if (stackInSlot.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // An unchanged count means nothing moved, and EMPTY ends the quick move.
        if (stackInSlot.getCount() == result.getCount()) {
            return ItemStack.EMPTY;
        }

        slot.onTake(player, stackInSlot);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // No block or distance is tied to this menu, so the validity check never closes it.
        return true;
    }
}
