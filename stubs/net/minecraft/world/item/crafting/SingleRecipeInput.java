// Stand-in: Minecraft's one-item recipe input, written from the mod's calls (not the real API).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) { return item; }

    @Override
    public int size() { return 1; }
}
