// Stand-in: Minecraft's simple container over a list of stacks (not the real API).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(ItemStack... stacks) {
        items = NonNullList.withSize(stacks.length, ItemStack.EMPTY);
        for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
    }

    @Override
    public int getContainerSize() { return items.size(); }

    /**
     * A slot out of range throws here, where the game's SimpleContainer returns ItemStack.EMPTY.
     */
    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override
    public ItemStack removeItem(int slot, int amount) { return items.get(slot).split(amount); }
}
