/*
 * Adds a chance of a bonus item drop when a tool carrying socketed gems breaks a block, and offers
 * a weighted roll over a mixed pool for fishing. On each server-side break event, onBlockBreak
 * classifies the held tool and requires socket gems. It then checks that the broken block is the
 * one the player is aiming at and that the block suits the tool type. Finally it rolls against a
 * chance summed from the tiers of every diamond-rune gem. On success it picks a pool by tool type
 * and dimension and spawns one weighted item at the block centre, leaving the normal drops alone.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "zreinforcedtools")
public class DiamondRuneHandler {

    /**
     * One entry in a loot table: a template stack returned by copy when chosen, and a relative
     * weight. Entries with weight 0 or less, or with an empty stack, are ignored by rollFromPool.
     */
    private record WeightedLoot(ItemStack stack, int weight) {}

    /**
     * Coarse tool category chosen by getToolType; it selects both the block-tag check in
     * isValidForTool and the loot pool in getPool.
     */
    private enum ToolType {
        PICKAXE,
        AXE,
        SHOVEL,
        HOE
    }

    /**
     * Dimension bucket from getDimensionGroup; any dimension that is not recognised as the Nether
     * or the End falls into OVERWORLD.
     */
    private enum DimensionGroup {
        OVERWORLD,
        NETHER,
        END
    }

    /**
     * Weights are relative within one list, so an entry's odds are its weight divided by the list
     * total. Here the total is 30+25+25+20+20+3+2 = 125, which makes diamond 3/125 = 2.4% of
     * successful rolls.
     */
    private static final List<WeightedLoot> OVERWORLD_PICKAXE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.COAL, 2), 30),
            new WeightedLoot(new ItemStack(Items.REDSTONE, 2), 25),
            new WeightedLoot(new ItemStack(Items.LAPIS_LAZULI, 2), 25),
            new WeightedLoot(new ItemStack(Items.RAW_IRON, 2), 20),
            new WeightedLoot(new ItemStack(Items.RAW_COPPER, 2), 20),
            new WeightedLoot(new ItemStack(Items.DIAMOND, 1), 3),
            new WeightedLoot(new ItemStack(Items.EMERALD, 1), 2)
    );

    private static final List<WeightedLoot> OVERWORLD_AXE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.STICK, 2), 35),
            new WeightedLoot(new ItemStack(Items.OAK_SAPLING, 1), 22),
            new WeightedLoot(new ItemStack(Items.OAK_LEAVES, 2), 22),
            new WeightedLoot(new ItemStack(Items.APPLE, 1), 12),
            new WeightedLoot(new ItemStack(Items.OAK_LOG, 1), 8),
            new WeightedLoot(new ItemStack(Items.VINE, 1), 4)
    );

    private static final List<WeightedLoot> OVERWORLD_SHOVEL_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.FLINT, 1), 30),
            new WeightedLoot(new ItemStack(Items.CLAY_BALL, 2), 25),
            new WeightedLoot(new ItemStack(Items.BONE, 1), 20),
            new WeightedLoot(new ItemStack(Items.SAND, 2), 18),
            new WeightedLoot(new ItemStack(Items.GRAVEL, 2), 18),
            new WeightedLoot(new ItemStack(Items.SNOWBALL, 2), 12),
            new WeightedLoot(new ItemStack(Items.BRICK, 1), 4)
    );

    private static final List<WeightedLoot> OVERWORLD_HOE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.WHEAT_SEEDS, 2), 30),
            new WeightedLoot(new ItemStack(Items.BEETROOT_SEEDS, 2), 24),
            new WeightedLoot(new ItemStack(Items.MELON_SEEDS, 1), 16),
            new WeightedLoot(new ItemStack(Items.PUMPKIN_SEEDS, 1), 16),
            new WeightedLoot(new ItemStack(Items.WHEAT, 1), 12),
            new WeightedLoot(new ItemStack(Items.CARROT, 1), 8),
            new WeightedLoot(new ItemStack(Items.POTATO, 1), 8),
            new WeightedLoot(new ItemStack(Items.SUGAR_CANE, 1), 6),
            new WeightedLoot(new ItemStack(Items.CACTUS, 1), 4)
    );

    /**
     * The Nether pickaxe weights sum to 123, so netherite scrap comes from 5/123, about 4%, of the
     * rolls that succeed.
     */
    private static final List<WeightedLoot> NETHER_PICKAXE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.QUARTZ, 2), 40),
            new WeightedLoot(new ItemStack(Items.GOLD_NUGGET, 3), 30),
            new WeightedLoot(new ItemStack(Items.BLACKSTONE, 2), 20),
            new WeightedLoot(new ItemStack(Items.BASALT, 2), 18),
            new WeightedLoot(new ItemStack(Items.GLOWSTONE_DUST, 2), 10),
            new WeightedLoot(new ItemStack(Items.NETHERITE_SCRAP, 1), 5)
    );

    private static final List<WeightedLoot> NETHER_AXE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.CRIMSON_STEM, 1), 25),
            new WeightedLoot(new ItemStack(Items.WARPED_STEM, 1), 25),
            new WeightedLoot(new ItemStack(Items.CRIMSON_FUNGUS, 1), 18),
            new WeightedLoot(new ItemStack(Items.WARPED_FUNGUS, 1), 18),
            new WeightedLoot(new ItemStack(Items.CRIMSON_ROOTS, 2), 16),
            new WeightedLoot(new ItemStack(Items.WARPED_ROOTS, 2), 16),
            new WeightedLoot(new ItemStack(Items.SHROOMLIGHT, 1), 5)
    );

    private static final List<WeightedLoot> NETHER_SHOVEL_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.SOUL_SAND, 2), 30),
            new WeightedLoot(new ItemStack(Items.SOUL_SOIL, 2), 28),
            new WeightedLoot(new ItemStack(Items.GRAVEL, 2), 22),
            new WeightedLoot(new ItemStack(Items.BONE, 1), 18),
            new WeightedLoot(new ItemStack(Items.GUNPOWDER, 1), 8),
            new WeightedLoot(new ItemStack(Items.MAGMA_CREAM, 1), 4)
    );

    private static final List<WeightedLoot> NETHER_HOE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.NETHER_WART, 1), 30),
            new WeightedLoot(new ItemStack(Items.CRIMSON_FUNGUS, 1), 20),
            new WeightedLoot(new ItemStack(Items.WARPED_FUNGUS, 1), 20),
            new WeightedLoot(new ItemStack(Items.CRIMSON_ROOTS, 2), 18),
            new WeightedLoot(new ItemStack(Items.WARPED_ROOTS, 2), 18),
            new WeightedLoot(new ItemStack(Items.GLOWSTONE_DUST, 1), 8)
    );

    private static final List<WeightedLoot> END_PICKAXE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.END_STONE, 2), 35),
            new WeightedLoot(new ItemStack(Items.ENDER_PEARL, 1), 24),
            new WeightedLoot(new ItemStack(Items.CHORUS_FRUIT, 1), 18),
            new WeightedLoot(new ItemStack(Items.POPPED_CHORUS_FRUIT, 1), 10),
            new WeightedLoot(new ItemStack(Items.SHULKER_SHELL, 1), 4)
    );

    private static final List<WeightedLoot> END_AXE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.CHORUS_FRUIT, 2), 32),
            new WeightedLoot(new ItemStack(Items.POPPED_CHORUS_FRUIT, 1), 18),
            new WeightedLoot(new ItemStack(Items.ENDER_PEARL, 1), 16),
            new WeightedLoot(new ItemStack(Items.END_STONE, 1), 14),
            new WeightedLoot(new ItemStack(Items.SHULKER_SHELL, 1), 3)
    );

    private static final List<WeightedLoot> END_SHOVEL_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.END_STONE, 2), 40),
            new WeightedLoot(new ItemStack(Items.FLINT, 1), 20),
            new WeightedLoot(new ItemStack(Items.BONE, 1), 16),
            new WeightedLoot(new ItemStack(Items.ENDER_PEARL, 1), 12),
            new WeightedLoot(new ItemStack(Items.CHORUS_FRUIT, 1), 8)
    );

    private static final List<WeightedLoot> END_HOE_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.CHORUS_FRUIT, 2), 35),
            new WeightedLoot(new ItemStack(Items.POPPED_CHORUS_FRUIT, 1), 20),
            new WeightedLoot(new ItemStack(Items.ENDER_PEARL, 1), 14),
            new WeightedLoot(new ItemStack(Items.END_STONE, 1), 10),
            new WeightedLoot(new ItemStack(Items.SHULKER_SHELL, 1), 3)
    );

    /**
     * Drawn only through rollFishingTreasureLoot, not by the block-break path. Its blank-line
     * groups mirror the pickaxe, axe, shovel and hoe themes plus two rare gems, and the weights
     * total 256, giving diamond 2/256.
     */
    private static final List<WeightedLoot> MIXED_FISHING_LOOT = List.of(
            new WeightedLoot(new ItemStack(Items.COAL, 1), 18),
            new WeightedLoot(new ItemStack(Items.REDSTONE, 1), 14),
            new WeightedLoot(new ItemStack(Items.LAPIS_LAZULI, 1), 14),
            new WeightedLoot(new ItemStack(Items.RAW_COPPER, 1), 12),

            new WeightedLoot(new ItemStack(Items.STICK, 2), 26),
            new WeightedLoot(new ItemStack(Items.OAK_SAPLING, 1), 14),
            new WeightedLoot(new ItemStack(Items.OAK_LEAVES, 1), 16),
            new WeightedLoot(new ItemStack(Items.APPLE, 1), 8),

            new WeightedLoot(new ItemStack(Items.FLINT, 1), 18),
            new WeightedLoot(new ItemStack(Items.CLAY_BALL, 2), 18),
            new WeightedLoot(new ItemStack(Items.BONE, 1), 14),
            new WeightedLoot(new ItemStack(Items.SAND, 1), 12),
            new WeightedLoot(new ItemStack(Items.GRAVEL, 1), 12),

            new WeightedLoot(new ItemStack(Items.WHEAT_SEEDS, 2), 20),
            new WeightedLoot(new ItemStack(Items.BEETROOT_SEEDS, 2), 16),
            new WeightedLoot(new ItemStack(Items.MELON_SEEDS, 1), 10),
            new WeightedLoot(new ItemStack(Items.PUMPKIN_SEEDS, 1), 10),

            new WeightedLoot(new ItemStack(Items.DIAMOND, 1), 2),
            new WeightedLoot(new ItemStack(Items.EMERALD, 1), 2)
    );

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Rolls happen only on the server; this return is also what makes the ServerLevel cast
        // further down valid.
        if (event.getLevel().isClientSide()) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack tool = player.getMainHandItem();

        if (tool.isEmpty()) {
            return;
        }

        ToolType toolType = getToolType(tool);
        if (toolType == null) {
            return;
        }

        // A stack without the socket component yields null, which is treated the same as having no
        // gems.
        SocketData data = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) {
            return;
        }

        // This confirms that the event position matches the block under the player's crosshair. A
        // break event for any other position gets no roll, so only the block the player is aiming
        // at can give treasure.
        BlockHitResult hit = getPlayerTargetBlock(player);
        if (hit == null) {
            return;
        }

        if (!hit.getBlockPos().equals(event.getPos())) {
            return;
        }

        ServerLevel level = (ServerLevel) event.getLevel();
        BlockState state = level.getBlockState(event.getPos());

        // The block must carry the mineable tag of the tool's category, so, for example, a pickaxe
        // breaking a log gets no roll.
        if (!isValidForTool(state, toolType)) {
            return;
        }

        float totalChance = getTotalTreasureTouchChance(tool);
        if (totalChance <= 0.0F) {
            return;
        }

        // This caps the chance at 64% even though the value from getTotalTreasureTouchChance is
        // already capped.
        totalChance = Math.min(totalChance, 0.64F);

        RandomSource random = level.random;
        // nextFloat is uniform in [0, 1), so a total of 0.12 passes on about 12% of breaks.
        if (random.nextFloat() >= totalChance) {
            return;
        }

        // The pool depends on both the tool category and the dimension, e.g. a shovel in the End
        // draws from END_SHOVEL_LOOT.
        List<WeightedLoot> pool = getPool(toolType, getDimensionGroup(level));
        if (pool.isEmpty()) {
            pool = getPool(toolType, DimensionGroup.OVERWORLD);
        }

        ItemStack loot = rollFromPool(pool, random);
        if (loot.isEmpty()) {
            return;
        }

        BlockPos pos = event.getPos();
        // The item is spawned at the centre of the broken block's cell; it is added alongside the
        // normal drops because the event is not cancelled.
        ItemEntity itemEntity = new ItemEntity(
                level,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                loot
        );

        level.addFreshEntity(itemEntity);
    }

    /**
     * This returns the summed chance of every diamond-rune gem on the tool, capped at 0.64. For
     * example, gems ending in "_epic" and "_legendary" give 0.12 + 0.20 = 0.32. Two "_mythic" gems
     * give exactly 0.64, and three still return 0.64.
     */
    public static float getTotalTreasureTouchChance(ItemStack tool) {
        if (tool == null || tool.isEmpty()) {
            return 0.0F;
        }

        SocketData data = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) {
            return 0.0F;
        }

        float totalChance = 0.0F;

        // Every socket counts on its own, so duplicate gems of the same tier stack additively.
        for (String gemId : data.gemIds()) {
            if (gemId == null) {
                continue;
            }

            String clean = gemId.toLowerCase(Locale.ROOT);
            // A substring match is used, so an id matches anywhere it contains "diamond_rune",
            // whatever comes before or after it.
            if (!clean.contains("diamond_rune")) {
                continue;
            }

            String tier = extractTier(clean);
            totalChance += getChanceForTier(tier);
        }

        return Math.min(totalChance, 0.64F);
    }

    /**
     * A null random yields an empty stack instead of a roll; otherwise one weighted pick from the
     * mixed pool is returned as a fresh copy.
     */
    public static ItemStack rollFishingTreasureLoot(RandomSource random) {
        if (random == null) {
            return ItemStack.EMPTY;
        }

        return rollFromPool(MIXED_FISHING_LOOT, random);
    }

    /**
     * Tier names are matched exactly against the lowercase suffix; any other suffix, including the
     * empty string from extractTier, adds nothing.
     */
    private static float getChanceForTier(String tier) {
        return switch (tier) {
            case "common" -> 0.04F;
            case "rare" -> 0.07F;
            case "epic" -> 0.12F;
            case "legendary" -> 0.20F;
            case "mythic" -> 0.32F;
            default -> 0.0F;
        };
    }

    /**
     * The nested switches over the enums cover every constant, so each combination maps to one of
     * the twelve tables.
     */
    private static List<WeightedLoot> getPool(ToolType toolType, DimensionGroup dimension) {
        return switch (dimension) {
            case OVERWORLD -> switch (toolType) {
                case PICKAXE -> OVERWORLD_PICKAXE_LOOT;
                case AXE -> OVERWORLD_AXE_LOOT;
                case SHOVEL -> OVERWORLD_SHOVEL_LOOT;
                case HOE -> OVERWORLD_HOE_LOOT;
            };
            case NETHER -> switch (toolType) {
                case PICKAXE -> NETHER_PICKAXE_LOOT;
                case AXE -> NETHER_AXE_LOOT;
                case SHOVEL -> NETHER_SHOVEL_LOOT;
                case HOE -> NETHER_HOE_LOOT;
            };
            case END -> switch (toolType) {
                case PICKAXE -> END_PICKAXE_LOOT;
                case AXE -> END_AXE_LOOT;
                case SHOVEL -> END_SHOVEL_LOOT;
                case HOE -> END_HOE_LOOT;
            };
        };
    }

    /**
     * Only the path of the dimension key is compared and the namespace is ignored, so any
     * dimension whose path is "the_nether" or "the_end" maps to that group.
     */
    private static DimensionGroup getDimensionGroup(ServerLevel level) {
        String path = level.dimension().location().getPath();

        return switch (path) {
            case "the_nether" -> DimensionGroup.NETHER;
            case "the_end" -> DimensionGroup.END;
            default -> DimensionGroup.OVERWORLD;
        };
    }

    /**
     * This is a cumulative weight walk. For OVERWORLD_PICKAXE_LOOT the roll is in [0, 125): 0–29
     * gives coal, 30–54 redstone, 55–79 lapis, 80–99 raw iron, 100–119 raw copper, 120–122 diamond
     * and 123–124 emerald.
     */
    private static ItemStack rollFromPool(List<WeightedLoot> pool, RandomSource random) {
        if (pool == null || pool.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // The total uses the same skip rule as the second loop, so the cumulative bounds reach
        // exactly totalWeight and every roll lands on an entry.
        int totalWeight = 0;
        for (WeightedLoot loot : pool) {
            if (loot.weight() > 0 && !loot.stack().isEmpty()) {
                totalWeight += loot.weight();
            }
        }

        // This return guards nextInt, which requires a positive bound; a pool whose entries are
        // all skipped yields an empty stack.
        if (totalWeight <= 0) {
            return ItemStack.EMPTY;
        }

        int roll = random.nextInt(totalWeight);
        int current = 0;

        for (WeightedLoot loot : pool) {
            if (loot.weight() <= 0 || loot.stack().isEmpty()) {
                continue;
            }

            current += loot.weight();
            if (roll < current) {
                // Returning a copy keeps the shared static template stacks from being handed to
                // the spawned entity and changed later.
                return loot.stack().copy();
            }
        }

        return ItemStack.EMPTY;
    }

    private static boolean isValidForTool(BlockState state, ToolType type) {
        return switch (type) {
            case PICKAXE -> state.is(BlockTags.MINEABLE_WITH_PICKAXE);
            case AXE -> state.is(BlockTags.MINEABLE_WITH_AXE);
            case SHOVEL -> state.is(BlockTags.MINEABLE_WITH_SHOVEL);
            case HOE -> state.is(BlockTags.MINEABLE_WITH_HOE);
        };
    }

    /**
     * Class and tag checks come first. After that comes a fallback on the registry path for items
     * that neither extend a vanilla tool class nor carry a tool tag, and null means the item is
     * not treated as a tool.
     */
    private static ToolType getToolType(ItemStack tool) {
        Item item = tool.getItem();

        if (item instanceof PickaxeItem || tool.is(ItemTags.PICKAXES)) {
            return ToolType.PICKAXE;
        }

        if (item instanceof AxeItem || tool.is(ItemTags.AXES)) {
            return ToolType.AXE;
        }

        if (item instanceof ShovelItem || tool.is(ItemTags.SHOVELS)) {
            return ToolType.SHOVEL;
        }

        if (item instanceof HoeItem || tool.is(ItemTags.HOES)) {
            return ToolType.HOE;
        }

        var id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            return null;
        }

        String path = id.getPath().toLowerCase(Locale.ROOT);

        // "pickaxe" must be tested before "axe" because it contains "axe" as a substring; a path
        // containing none of the words returns null.
        if (path.contains("pickaxe")) {
            return ToolType.PICKAXE;
        }
        if (path.contains("shovel")) {
            return ToolType.SHOVEL;
        }
        if (path.contains("hoe")) {
            return ToolType.HOE;
        }
        if (path.contains("axe")) {
            return ToolType.AXE;
        }
        // A path containing "multitool" and no earlier tool word is treated as a pickaxe for both
        // the block check and the loot pool.
        if (path.contains("multitool")) {
            return ToolType.PICKAXE;
        }

        return null;
    }

    /**
     * This takes the text after the last underscore. For example, "diamond_rune_rare" gives
     * "rare", while "diamond_rune_" or an id without an underscore gives "".
     */
    private static String extractTier(String gemId) {
        if (gemId == null || gemId.isBlank()) {
            return "";
        }

        String clean = gemId.toLowerCase(Locale.ROOT);
        int lastUnderscore = clean.lastIndexOf('_');

        if (lastUnderscore == -1 || lastUnderscore >= clean.length() - 1) {
            return "";
        }

        return clean.substring(lastUnderscore + 1);
    }

    /**
     * The ray reaches 5 blocks from the player's eyes, uses partial tick 0 and ignores fluids. A
     * miss or an entity hit returns null, which stops the break handler.
     */
    private static BlockHitResult getPlayerTargetBlock(Player player) {
        HitResult hit = player.pick(5.0D, 0.0F, false);

        if (hit instanceof BlockHitResult blockHit) {
            return blockHit;
        }

        return null;
    }
}
