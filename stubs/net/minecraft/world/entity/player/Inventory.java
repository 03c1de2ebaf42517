// Stand-in: Minecraft's player inventory: 36 main slots, 4 armour, 1 offhand (not the real API).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items;
    public final NonNullList<ItemStack> armor;
    public final NonNullList<ItemStack> offhand;
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        this.items = NonNullList.withSize(36, ItemStack.EMPTY);
        this.armor = NonNullList.withSize(4, ItemStack.EMPTY);
        this.offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    }

    /** Host: the client player's view of the same slots. */
    public Inventory(Player player, Inventory same) {
        this.player = player;
        this.items = same.items;
        this.armor = same.armor;
        this.offhand = same.offhand;
    }

    public ItemStack getSelected() { return items.get(selected); }

    @Override
    public int getContainerSize() { return 41; }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 36) return items.get(slot);
        if (slot < 40) return armor.get(slot - 36);
        // Any slot from 40 up reads the offhand here, while vanilla returns the empty stack for
        // slots past 40.
        return offhand.get(0);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) items.set(slot, stack);
        else if (slot < 40) armor.set(slot - 36, stack);
        else offhand.set(0, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack out = stack.split(amount);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }

    /** Merges into matching stacks, then free slots; shrinks the stack by what fit. */
    public boolean add(ItemStack stack) {
        // Returns true only when all of it fit; vanilla returns true when any part went in, tries
        // the selected and offhand slots first and, in creative mode, clears the rest.
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack in = items.get(i);
            if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < in.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                in.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    public boolean add(int slot, ItemStack stack) {
        if (slot >= 0 && getItem(slot).isEmpty()) {
            setItem(slot, stack.copy());
            stack.setCount(0);
            return true;
        }
        return add(stack);
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    public int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }
}
