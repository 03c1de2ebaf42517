// Stand-in: Minecraft's smelting recipe, written from the mod's calls (not the real API).
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe {
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;

    /**
     * Takes no group, category or cooking time, unlike Minecraft's constructor.
     */
    public SmeltingRecipe(Ingredient ingredient, ItemStack result, float experience) {
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
    }

    public boolean matches(SingleRecipeInput input) { return ingredient.test(input.item()); }

    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) { return result.copy(); }

    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    public float getExperience() { return experience; }
}
