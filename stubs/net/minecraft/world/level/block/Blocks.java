// Stand-in: the vanilla blocks the mod and its jobs touch, as host data (not the real API).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", 0F, false);
    public static final Block STONE = register("stone", 1.5F, true);
    public static final Block COBBLESTONE = register("cobblestone", 2F, true);
    public static final Block DEEPSLATE = register("deepslate", 3F, true);
    public static final Block IRON_ORE = register("iron_ore", 3F, true);
    public static final Block GOLD_ORE = register("gold_ore", 3F, true);
    public static final Block COPPER_ORE = register("copper_ore", 3F, true);
    public static final Block DIAMOND_ORE = register("diamond_ore", 3F, true);
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", 30F, true);
    public static final Block OBSIDIAN = register("obsidian", 50F, true);
    public static final Block BEDROCK = register("bedrock", -1F, false);
    public static final Block DIRT = register("dirt", 0.5F, false);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F, false);
    public static final Block COARSE_DIRT = register("coarse_dirt", 0.5F, false);
    public static final Block ROOTED_DIRT = register("rooted_dirt", 0.5F, false);
    public static final Block DIRT_PATH = register("dirt_path", 0.65F, false);
    public static final Block FARMLAND = register("farmland", 0.6F, false);
    public static final Block SAND = register("sand", 0.5F, false);
    public static final Block GRAVEL = register("gravel", 0.6F, false);
    public static final Block OAK_LOG = register("oak_log", 2F, false);
    public static final Block OAK_PLANKS = register("oak_planks", 2F, false);
    public static final Block OAK_LEAVES = register("oak_leaves", 0.2F, false);

    static {
        BlockTags.MINEABLE_WITH_PICKAXE.add(STONE);
        BlockTags.MINEABLE_WITH_PICKAXE.add(COBBLESTONE);
        BlockTags.MINEABLE_WITH_PICKAXE.add(DEEPSLATE);
        BlockTags.MINEABLE_WITH_PICKAXE.add(IRON_ORE);
        BlockTags.INCORRECT_FOR_WOODEN_TOOL.add(IRON_ORE);
        BlockTags.MINEABLE_WITH_PICKAXE.add(GOLD_ORE);
        BlockTags.INCORRECT_FOR_WOODEN_TOOL.add(GOLD_ORE);
        BlockTags.INCORRECT_FOR_STONE_TOOL.add(GOLD_ORE);
        BlockTags.INCORRECT_FOR_GOLD_TOOL.add(GOLD_ORE);
        BlockTags.MINEABLE_WITH_PICKAXE.add(COPPER_ORE);
        BlockTags.INCORRECT_FOR_WOODEN_TOOL.add(COPPER_ORE);
        BlockTags.MINEABLE_WITH_PICKAXE.add(DIAMOND_ORE);
        BlockTags.INCORRECT_FOR_WOODEN_TOOL.add(DIAMOND_ORE);
        BlockTags.INCORRECT_FOR_STONE_TOOL.add(DIAMOND_ORE);
        BlockTags.INCORRECT_FOR_GOLD_TOOL.add(DIAMOND_ORE);
        BlockTags.MINEABLE_WITH_PICKAXE.add(ANCIENT_DEBRIS);
        BlockTags.INCORRECT_FOR_WOODEN_TOOL.add(ANCIENT_DEBRIS);
        BlockTags.INCORRECT_FOR_STONE_TOOL.add(ANCIENT_DEBRIS);
        BlockTags.INCORRECT_FOR_GOLD_TOOL.add(ANCIENT_DEBRIS);
        BlockTags.INCORRECT_FOR_IRON_TOOL.add(ANCIENT_DEBRIS);
        BlockTags.MINEABLE_WITH_PICKAXE.add(OBSIDIAN);
        BlockTags.INCORRECT_FOR_WOODEN_TOOL.add(OBSIDIAN);
        BlockTags.INCORRECT_FOR_STONE_TOOL.add(OBSIDIAN);
        BlockTags.INCORRECT_FOR_GOLD_TOOL.add(OBSIDIAN);
        BlockTags.INCORRECT_FOR_IRON_TOOL.add(OBSIDIAN);
        BlockTags.MINEABLE_WITH_SHOVEL.add(DIRT);
        BlockTags.MINEABLE_WITH_SHOVEL.add(GRASS_BLOCK);
        BlockTags.MINEABLE_WITH_SHOVEL.add(COARSE_DIRT);
        BlockTags.MINEABLE_WITH_SHOVEL.add(ROOTED_DIRT);
        BlockTags.MINEABLE_WITH_SHOVEL.add(DIRT_PATH);
        BlockTags.MINEABLE_WITH_SHOVEL.add(FARMLAND);
        BlockTags.MINEABLE_WITH_SHOVEL.add(SAND);
        BlockTags.MINEABLE_WITH_SHOVEL.add(GRAVEL);
        BlockTags.MINEABLE_WITH_AXE.add(OAK_LOG);
        BlockTags.MINEABLE_WITH_AXE.add(OAK_PLANKS);
        BlockTags.MINEABLE_WITH_HOE.add(OAK_LEAVES);
    }

    private Blocks() {
    }

    /**
     * Each block gets one value for both hardness and blast resistance, unlike Minecraft, where
     * the two often differ.
     */
    private static Block register(String name, float hardness, boolean requiresTool) {
        BlockBehaviour.Properties p = BlockBehaviour.Properties.of().strength(hardness);
        if (requiresTool) p.requiresCorrectToolForDrops();
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(p));
    }
}
