// Stand-in: NeoForge IItemHandler, written from the mod's calls (not the real API).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** A slotted item inventory. */
public interface IItemHandler {
    int getSlots();

    /** The stack in the slot (the stored instance; do not change it unless you mean to). */
    ItemStack getStackInSlot(int slot);

    /** Puts stack into the slot; returns what did not fit. simulate = only compute. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to amount from the slot; returns what was taken. simulate = only compute. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
