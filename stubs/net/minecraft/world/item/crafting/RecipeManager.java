// Stand-in: Minecraft's recipe manager, with the vanilla smelting recipes the jobs touch as host data (not the real API).
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class RecipeManager {
    public static final RecipeManager INSTANCE = new RecipeManager();
    private final List<RecipeHolder<SmeltingRecipe>> smelting = List.of(
            smelt("iron_ingot_from_raw", Items.RAW_IRON, Items.IRON_INGOT, 0.7F),
            smelt("gold_ingot_from_raw", Items.RAW_GOLD, Items.GOLD_INGOT, 1.0F),
            smelt("copper_ingot_from_raw", Items.RAW_COPPER, Items.COPPER_INGOT, 0.7F),
            smelt("iron_ingot_from_ore", Items.IRON_ORE, Items.IRON_INGOT, 0.7F),
            smelt("stone", Items.COBBLESTONE, Items.STONE, 0.1F),
            smelt("cooked_cod", Items.COD, Items.COOKED_COD, 0.35F),
            smelt("cooked_salmon", Items.SALMON, Items.COOKED_SALMON, 0.35F),
            smelt("baked_potato", Items.POTATO, Items.BAKED_POTATO, 0.35F),
            smelt("netherite_scrap", Items.ANCIENT_DEBRIS, Items.NETHERITE_SCRAP, 2.0F));

    private static RecipeHolder<SmeltingRecipe> smelt(String name, ItemLike in, ItemLike out, float xp) {
        return new RecipeHolder<>(ResourceLocation.withDefaultNamespace(name), new SmeltingRecipe(Ingredient.of(in), new ItemStack(out), xp));
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        // Only smelting is answered here, and only from these nine fixed recipes, unlike
        // Minecraft, which looks up every recipe type from loaded data.
        if (type != RecipeType.SMELTING) return Optional.empty();
        for (RecipeHolder<SmeltingRecipe> r : smelting) if (r.value().matches(input)) return Optional.of((RecipeHolder<T>) r);
        return Optional.empty();
    }
}
