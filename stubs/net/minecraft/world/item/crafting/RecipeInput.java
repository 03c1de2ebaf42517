// Stand-in: Minecraft's recipe input, written from the mod's calls (not the real API).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
