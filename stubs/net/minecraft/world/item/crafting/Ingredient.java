// Stand-in: Minecraft's recipe ingredient, written from the mod's calls (not the real API).
package net.minecraft.world.item.crafting;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(Set.of());
    private final Set<Item> items;

    private Ingredient(Set<Item> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) {
        java.util.HashSet<Item> set = new java.util.HashSet<>();
        for (ItemLike i : items) set.add(i.asItem());
        return new Ingredient(set);
    }

    /**
     * An empty ingredient matches no stack here, where Minecraft's matches an empty stack.
     */
    @Override
    public boolean test(ItemStack stack) { return stack != null && items.contains(stack.getItem()); }

    public boolean isEmpty() { return items.isEmpty(); }
}
