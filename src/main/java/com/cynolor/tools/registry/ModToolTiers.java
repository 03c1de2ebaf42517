/*
 * Defines twelve tool tiers: a V1, V2 and multitool tier for each of iron, gold, diamond and
 * netherite. Each SimpleTier takes the tag of blocks it cannot mine, durability, mining speed,
 * attack damage bonus, enchantability and a repair ingredient. Every tier here passes
 * Ingredient.EMPTY, so no item can repair these tools in an anvil.
 */
package com.cynolor.tools.registry;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;

public class ModToolTiers {

    // Iron (V1 | V2 | MultiTool)
    public static final Tier REINFORCED_IRON_V1 = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 750, 7.0F, 3.0F, 14, () -> Ingredient.EMPTY);
    /**
     * Enchantability per material matches vanilla: 14 for iron, 22 for gold, 10 for diamond and 15
     * for netherite. V2 adds 2 speed and 2 damage over V1 here, and the same holds for diamond and
     * netherite.
     */
    public static final Tier REINFORCED_IRON_V2 = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 2050, 9.0F, 5.0F, 14, () -> Ingredient.EMPTY);
    /**
     * Each multitool tier is its V2 tier with durability multiplied by 1.1 and rounded down, plus
     * one point of speed. Here 2050 × 1.1 = 2255. For gold, 2476 × 1.1 = 2723.6, which gives 2723.
     */
    public static final Tier REINFORCED_IRON_MULTITOOL = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 2255, 10.0F, 5.0F, 14, () -> Ingredient.EMPTY);

    // Gold (V1 | V2 | MultiTool)
    public static final Tier REINFORCED_GOLD_V1 = new SimpleTier(BlockTags.INCORRECT_FOR_STONE_TOOL, 500, 13.0F, 1.0F, 22, () -> Ingredient.EMPTY);
    /**
     * Gold V2 switches to the diamond-level tag, so it mines what diamond tools mine. Gold V1 uses
     * the stone-level tag, which excludes blocks such as diamond ore.
     */
    public static final Tier REINFORCED_GOLD_V2 = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 2476, 15.0F, 3.5F, 22, () -> Ingredient.EMPTY);
    public static final Tier REINFORCED_GOLD_MULTITOOL = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 2723, 16.0F, 3.5F, 22, () -> Ingredient.EMPTY);

    // Diamond (V1 | V2 | MultiTool)
    public static final Tier REINFORCED_DIAMOND_V1 = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 2341, 9.0F, 4.0F, 10, () -> Ingredient.EMPTY);
    public static final Tier REINFORCED_DIAMOND_V2 = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 3334, 11.0F, 6.0F, 10, () -> Ingredient.EMPTY);
    public static final Tier REINFORCED_DIAMOND_MULTITOOL = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 3667, 12.0F, 6.0F, 10, () -> Ingredient.EMPTY);

    // Netherite (V1 | V2 | MultiTool)
    public static final Tier REINFORCED_NETHERITE_V1 = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 3046, 10.0F, 5.0F, 15, () -> Ingredient.EMPTY);
    /**
     * The netherite tiers use the netherite tag, which covers the widest set of minable blocks.
     */
    public static final Tier REINFORCED_NETHERITE_V2 = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 4068, 12.0F, 7.0F, 15, () -> Ingredient.EMPTY);
    public static final Tier REINFORCED_NETHERITE_MULTITOOL = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 4474, 13.0F, 7.0F, 15, () -> Ingredient.EMPTY);
}
