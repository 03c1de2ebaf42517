// Stand-in: Minecraft's menu slot over a container, written from the mod's calls (not the real API).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    /** The slot's index in its menu, set when the menu adds it. */
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return container.getItem(slot); }

    public boolean hasItem() { return !getItem().isEmpty(); }

    public boolean mayPlace(ItemStack stack) { return true; }

    public boolean mayPickup(Player player) { return true; }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) { set(stack); }

    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }

    public void setChanged() { container.setChanged(); }

    public void onTake(Player player, ItemStack stack) { setChanged(); }

    public int getMaxStackSize() { return container.getMaxStackSize(); }

    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    public boolean isActive() { return true; }

    /** Puts as much of the stack as the slot takes; returns what is left. */
    public ItemStack safeInsert(ItemStack stack) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack in = getItem();
        int room = getMaxStackSize(stack) - in.getCount();
        int moved = Math.min(room, stack.getCount());
        if (moved <= 0) return stack;
        if (in.isEmpty()) set(stack.split(moved));
        else if (ItemStack.isSameItemSameComponents(in, stack)) {
            stack.shrink(moved);
            in.grow(moved);
            set(in);
        }
        return stack;
    }
}
