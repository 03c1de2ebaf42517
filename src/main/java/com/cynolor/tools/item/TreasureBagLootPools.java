/*
 * Defines four weighted loot tables, one for each treasure bag tier, and rolls item rewards from
 * them. rollRewards picks the tier's list through getPool and calls rollFromPool once per
 * requested reward. rollFromPool draws an entry in proportion to its weight and asks that entry's
 * StackFactory for the stack. Entries come from fixed, which gives one item in a min–max amount
 * via rollAmount, or from randomRune, which picks evenly from a rune tier's list. Each LootEntry
 * also carries preview items, a name, an amount range and a LootRarity, read by previewStack, name
 * and amountText. The pools are static final lists built when the class loads, and the items stay
 * behind Suppliers until a preview or stack is made.
 */
package com.cynolor.tools.item;

import com.zander.zandercore.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class TreasureBagLootPools {

    /**
     * Rarity grade stored on each entry. Each constant pairs a display label with a chat
     * formatting and a packed 0xRRGGBB color; the pool definitions pass it through unchanged and
     * no roll reads it.
     */
    public enum LootRarity {
        COMMON("Common",      ChatFormatting.GRAY,        0xA0A0A0),
        UNCOMMON("Uncommon",  ChatFormatting.GREEN,       0x55FF55),
        RARE("Rare",          ChatFormatting.BLUE,        0x55AAFF),
        VERY_RARE("Very Rare", ChatFormatting.LIGHT_PURPLE, 0xFF55FF),
        ULTRA_RARE("Ultra Rare", ChatFormatting.GOLD,     0xFFAA00),
        JACKPOT("Jackpot",    ChatFormatting.RED,         0xFF5555);

        private final String label;
        private final ChatFormatting formatting;
        private final int color;

        LootRarity(String label, ChatFormatting formatting, int color) {
            this.label = label;
            this.formatting = formatting;
            this.color = color;
        }

        public String label() {
            return label;
        }

        public ChatFormatting formatting() {
            return formatting;
        }

        public int color() {
            return color;
        }
    }

    /**
     * Builds the actual reward stack from the given RandomSource. It may return null, which
     * createStack turns into ItemStack.EMPTY.
     */
    @FunctionalInterface
    public interface StackFactory {
        ItemStack create(RandomSource random);
    }

    /**
     * previewItems drives the display cycle and stackFactory the real drop. A null displayName
     * makes name() fall back to the first preview item. minAmount and maxAmount feed amountText,
     * and fixed also captures them in its factory. A weight of zero or below keeps the entry out
     * of both rolls and totals.
     */
    public record LootEntry(
            List<Supplier<? extends ItemLike>> previewItems,
            StackFactory stackFactory,
            Component displayName,
            int minAmount,
            int maxAmount,
            double weight,
            LootRarity rarity
    ) {
        /**
         * Frame 0 always selects the first preview item.
         */
        public ItemStack previewStack() {
            return previewStack(0L);
        }

        // Cycles through the preview items based on the given frame counter
        public ItemStack previewStack(long frame) {
            // A null or empty list returns EMPTY before floorMod, which would otherwise divide by
            // a size of zero.
            if (previewItems == null || previewItems.isEmpty()) {
                return ItemStack.EMPTY;
            }
            // floorMod keeps the index non-negative even for negative frames: with the nine common
            // runes, frame 10 gives index 1 and frame -1 gives index 8.
            int index = Math.floorMod(frame, previewItems.size());
            ItemLike itemLike = previewItems.get(index).get();
            // A supplier that yields null gives EMPTY instead of failing at asItem.
            if (itemLike == null) {
                return ItemStack.EMPTY;
            }
            return new ItemStack(itemLike.asItem());
        }

        public ItemStack createStack(RandomSource random) {
            // A null from the factory becomes EMPTY, so callers only need an isEmpty check;
            // rollRewards drops such stacks.
            ItemStack stack = stackFactory.create(random);
            return stack == null ? ItemStack.EMPTY : stack;
        }

        public Component name() {
            // randomRune always sets a name here. fixed passes null, so its entries are named
            // after their single item.
            if (displayName != null) {
                return displayName;
            }
            ItemStack preview = previewStack();
            if (preview.isEmpty()) {
                return Component.empty();
            }
            return preview.getHoverName();
        }

        public String amountText() {
            // Prints a single number when the bounds match, e.g. "1" for the level 1 socket,
            // otherwise a range such as "3-8" for level 1 iron. These are the raw bounds, not the
            // clamped ones rollAmount uses.
            if (minAmount == maxAmount) {
                return String.valueOf(minAmount);
            }
            return minAmount + "-" + maxAmount;
        }
    }

    /**
     * Static-only holder; never instantiated.
     */
    private TreasureBagLootPools() {
    }

    /**
     * Each of the count rolls is independent, so the same entry can come up more than once. Empty
     * results are dropped, so the returned mutable list can be shorter than count. A count of zero
     * or below, or an empty pool, gives an empty list.
     */
    public static List<ItemStack> rollRewards(TreasureBagItem.BagTier tier, RandomSource random, int count) {
        List<ItemStack> rewards = new ArrayList<>();
        List<LootEntry> pool = getPool(tier);
        if (pool.isEmpty() || count <= 0) {
            return rewards;
        }

        for (int i = 0; i < count; i++) {
            ItemStack reward = rollFromPool(pool, random);
            if (!reward.isEmpty()) {
                rewards.add(reward);
            }
        }
        return rewards;
    }

    public static List<LootEntry> getPool(TreasureBagItem.BagTier tier) {
        // The switch expression has no default, so a new BagTier constant needs its own case here
        // before this compiles. The returned lists come from List.of and cannot be modified.
        return switch (tier) {
            case LEVEL_1 -> LEVEL_1_POOL;
            case LEVEL_2 -> LEVEL_2_POOL;
            case LEVEL_3 -> LEVEL_3_POOL;
            case LEVEL_4 -> LEVEL_4_POOL;
        };
    }

    /**
     * Sums the same positive weights rollFromPool uses, so entry.weight() divided by this total is
     * that entry's chance per roll: level 1 totals 109.5, giving its common rune entry 1/109.5,
     * about 0.91%.
     */
    public static double getTotalWeight(TreasureBagItem.BagTier tier) {
        double total = 0.0D;
        for (LootEntry entry : getPool(tier)) {
            if (entry.weight() > 0.0D) {
                total += entry.weight();
            }
        }
        return total;
    }

    // Weighted random pick; entries with non-positive weight are skipped
    private static ItemStack rollFromPool(List<LootEntry> pool, RandomSource random) {
        // The first pass totals only positive weights. If nothing is positive, including an empty
        // pool, the result is EMPTY.
        double totalWeight = 0.0D;
        for (LootEntry entry : pool) {
            if (entry.weight() > 0.0D) {
                totalWeight += entry.weight();
            }
        }

        if (totalWeight <= 0.0D) {
            return ItemStack.EMPTY;
        }

        // roll lies in [0, totalWeight), and weights are subtracted in list order until it reaches
        // zero or below. For example, on level 1 a roll of 20.0 goes 20 − 14 = 6 after iron, then
        // 6 − 12 = −6, so gold is chosen. A roll of exactly 14.0 lands on iron because the test is
        // ≤ 0.
        double roll = random.nextDouble() * totalWeight;
        for (LootEntry entry : pool) {
            if (entry.weight() <= 0.0D) {
                continue;
            }
            roll -= entry.weight();
            if (roll <= 0.0D) {
                // The same RandomSource is passed on, so the amount or rune choice draws further
                // values from it.
                return entry.createStack(random);
            }
        }

        // Reached if no entry brought roll to zero or below; the empty stack is then skipped by
        // rollRewards.
        return ItemStack.EMPTY;
    }

    /**
     * The preview list holds just this item and the name is left null, so name() shows the item's
     * hover name. min and max are kept raw on the entry and clamped only when rolled.
     */
    private static LootEntry fixed(Supplier<? extends ItemLike> item, int min, int max, double weight, LootRarity rarity) {
        return new LootEntry(
                List.of(item),
                random -> {
                    // The supplier is resolved on every roll rather than when the pool list is
                    // built.
                    ItemLike itemLike = item.get();
                    if (itemLike == null) {
                        return ItemStack.EMPTY;
                    }
                    int amount = rollAmount(random, min, max);
                    return new ItemStack(itemLike.asItem(), amount);
                },
                null,
                min,
                max,
                weight,
                rarity
        );
    }

    /**
     * All runes of one tier share one entry and one weight. The preview cycles through the whole
     * list, the name comes from a translation key built with the tier's langKey, e.g.
     * "tooltip.zreinforcedtools.treasure_bag.random_common_rune", and the amount is always 1.
     */
    private static LootEntry randomRune(RuneTier runeTier, double weight, LootRarity rarity) {
        List<Supplier<? extends ItemLike>> runes = getRunesForTier(runeTier);
        return new LootEntry(
                runes,
                random -> {
                    if (runes.isEmpty()) {
                        return ItemStack.EMPTY;
                    }
                    // The pick is uniform, so each of the nine common runes gets a ninth of the
                    // entry's chance: on level 1 that is 1/9 × 1/109.5, about 0.1% per roll.
                    Supplier<? extends ItemLike> selected = runes.get(random.nextInt(runes.size()));
                    ItemLike itemLike = selected.get();
                    if (itemLike == null) {
                        return ItemStack.EMPTY;
                    }
                    return new ItemStack(itemLike.asItem());
                },
                Component.translatable("tooltip.zreinforcedtools.treasure_bag.random_" + runeTier.langKey() + "_rune"),
                1,
                1,
                weight,
                rarity
        );
    }

    /**
     * The minimum is raised to at least 1 and the maximum to at least that minimum, so bad ranges
     * still give items: (0, 0) gives 1 and (5, 3) gives 5. nextInt's bound is the inclusive span,
     * so (3, 8) becomes 3 + nextInt(6), which is 3 to 8.
     */
    private static int rollAmount(RandomSource random, int min, int max) {
        int safeMin = Math.max(1, min);
        int safeMax = Math.max(safeMin, max);
        if (safeMin == safeMax) {
            return safeMin;
        }
        return safeMin + random.nextInt(safeMax - safeMin + 1);
    }

    /**
     * List order decides which entry a given roll value lands on, but not any entry's overall
     * chance. Weights total 109.5.
     */
    private static final List<LootEntry> LEVEL_1_POOL = List.of(
            fixed(() -> Items.IRON_INGOT, 3, 8, 14.0D, LootRarity.COMMON),
            fixed(() -> Items.GOLD_INGOT, 2, 6, 12.0D, LootRarity.COMMON),
            fixed(() -> Items.DIAMOND, 1, 2, 5.0D, LootRarity.RARE),
            fixed(() -> Items.EMERALD, 1, 4, 8.0D, LootRarity.UNCOMMON),
            fixed(() -> Items.LAPIS_LAZULI, 8, 20, 10.0D, LootRarity.COMMON),
            fixed(() -> Items.REDSTONE, 8, 20, 10.0D, LootRarity.COMMON),
            fixed(() -> Items.AMETHYST_SHARD, 8, 18, 9.0D, LootRarity.COMMON),
            fixed(ModItems.CONDENSED_AMETHYST, 1, 5, 7.0D, LootRarity.UNCOMMON),
            fixed(() -> Items.BONE_MEAL, 4, 12, 10.0D, LootRarity.COMMON),
            fixed(() -> Items.STRING, 3, 8, 8.0D, LootRarity.COMMON),
            fixed(() -> Items.LEATHER, 1, 4, 7.0D, LootRarity.COMMON),
            fixed(com.cynolor.tools.registry.ModItems.BASE_UPGRADE, 1, 1, 4.0D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.SOCKET, 1, 1, 1.5D, LootRarity.VERY_RARE),
            fixed(com.cynolor.tools.registry.ModItems.BOOK_XP_TIER_1, 1, 1, 3.0D, LootRarity.RARE),
            randomRune(RuneTier.COMMON, 1.0D, LootRarity.VERY_RARE)
    );

    /**
     * Weights total 91, so the rare rune entry comes up on about 1.1% of rolls.
     */
    private static final List<LootEntry> LEVEL_2_POOL = List.of(
            fixed(() -> Items.IRON_INGOT, 8, 14, 10.0D, LootRarity.COMMON),
            fixed(() -> Items.GOLD_INGOT, 8, 14, 10.0D, LootRarity.COMMON),
            fixed(() -> Items.DIAMOND, 2, 4, 7.0D, LootRarity.UNCOMMON),
            fixed(() -> Items.EMERALD, 3, 8, 8.0D, LootRarity.UNCOMMON),
            fixed(ModItems.CONDENSED_AMETHYST, 1, 3, 10.0D, LootRarity.COMMON),
            fixed(ModItems.REINFORCED_IRON_INGOT_V1, 1, 2, 4.0D, LootRarity.RARE),
            fixed(ModItems.REINFORCED_GOLD_INGOT_V1, 1, 2, 4.0D, LootRarity.RARE),
            fixed(ModItems.REINFORCED_DIAMOND_V1, 1, 1, 1.5D, LootRarity.VERY_RARE),
            fixed(() -> Items.BONE_MEAL, 8, 18, 6.0D, LootRarity.COMMON),
            fixed(() -> Items.STRING, 6, 12, 5.0D, LootRarity.COMMON),
            fixed(() -> Items.LEATHER, 2, 6, 4.0D, LootRarity.COMMON),
            fixed(com.cynolor.tools.registry.ModItems.BASE_UPGRADE, 1, 2, 8.0D, LootRarity.UNCOMMON),
            fixed(com.cynolor.tools.registry.ModItems.SOCKET, 1, 1, 4.0D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.BOOK_XP_TIER_1, 1, 1, 4.0D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.BOOK_XP_TIER_2, 1, 1, 1.5D, LootRarity.VERY_RARE),
            randomRune(RuneTier.COMMON, 3.0D, LootRarity.RARE),
            randomRune(RuneTier.RARE, 1.0D, LootRarity.VERY_RARE)
    );

    /**
     * Weights total 87.5; vanilla netherite, for example, has a 1.5/87.5 chance, about 1.7% per
     * roll.
     */
    private static final List<LootEntry> LEVEL_3_POOL = List.of(
            fixed(() -> Items.IRON_INGOT, 12, 24, 7.0D, LootRarity.COMMON),
            fixed(() -> Items.GOLD_INGOT, 12, 24, 7.0D, LootRarity.COMMON),
            fixed(() -> Items.DIAMOND, 3, 6, 8.0D, LootRarity.UNCOMMON),
            fixed(() -> Items.EMERALD, 6, 12, 7.0D, LootRarity.UNCOMMON),
            fixed(() -> Items.NETHERITE_INGOT, 1, 1, 1.5D, LootRarity.RARE),
            fixed(ModItems.CONDENSED_AMETHYST, 3, 6, 10.0D, LootRarity.COMMON),
            fixed(ModItems.REINFORCED_IRON_INGOT_V2, 1, 2, 4.0D, LootRarity.RARE),
            fixed(ModItems.REINFORCED_GOLD_INGOT_V2, 1, 2, 4.0D, LootRarity.RARE),
            fixed(ModItems.REINFORCED_DIAMOND_V1, 1, 2, 4.0D, LootRarity.RARE),
            fixed(ModItems.REINFORCED_DIAMOND_V2, 1, 1, 1.0D, LootRarity.VERY_RARE),
            fixed(ModItems.REINFORCED_NETHERITE_INGOT_V1, 1, 1, 1.0D, LootRarity.VERY_RARE),
            fixed(() -> Items.BONE_MEAL, 12, 24, 4.0D, LootRarity.COMMON),
            fixed(() -> Items.STRING, 8, 18, 3.0D, LootRarity.COMMON),
            fixed(() -> Items.LEATHER, 4, 8, 3.0D, LootRarity.COMMON),
            fixed(com.cynolor.tools.registry.ModItems.BASE_UPGRADE, 2, 4, 8.0D, LootRarity.UNCOMMON),
            fixed(com.cynolor.tools.registry.ModItems.SOCKET, 1, 2, 4.0D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.MYTHICAL_ESSENCE, 1, 2, 1.5D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.BOOK_XP_TIER_2, 1, 1, 4.0D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.BOOK_XP_TIER_3, 1, 1, 1.5D, LootRarity.VERY_RARE),
            randomRune(RuneTier.RARE, 3.0D, LootRarity.RARE),
            randomRune(RuneTier.EPIC, 1.0D, LootRarity.VERY_RARE)
    );

    /**
     * Weights total 75.65, so the mythic rune entry at 0.15 comes up on roughly 0.2% of rolls.
     */
    private static final List<LootEntry> LEVEL_4_POOL = List.of(
            fixed(() -> Items.IRON_INGOT, 20, 32, 4.0D, LootRarity.COMMON),
            fixed(() -> Items.GOLD_INGOT, 20, 32, 4.0D, LootRarity.COMMON),
            fixed(() -> Items.DIAMOND, 6, 12, 8.0D, LootRarity.UNCOMMON),
            fixed(() -> Items.EMERALD, 10, 20, 7.0D, LootRarity.UNCOMMON),
            fixed(() -> Items.NETHERITE_INGOT, 1, 2, 3.0D, LootRarity.RARE),
            fixed(ModItems.CONDENSED_AMETHYST, 6, 12, 10.0D, LootRarity.COMMON),
            fixed(ModItems.REINFORCED_DIAMOND_V2, 1, 2, 4.0D, LootRarity.RARE),
            fixed(ModItems.REINFORCED_NETHERITE_INGOT_V1, 1, 2, 4.0D, LootRarity.RARE),
            fixed(ModItems.REINFORCED_NETHERITE_INGOT_V2, 1, 1, 1.0D, LootRarity.VERY_RARE),
            fixed(() -> Items.BONE_MEAL, 16, 32, 3.0D, LootRarity.COMMON),
            fixed(() -> Items.STRING, 12, 24, 2.5D, LootRarity.COMMON),
            fixed(() -> Items.LEATHER, 6, 12, 2.0D, LootRarity.COMMON),
            fixed(com.cynolor.tools.registry.ModItems.BASE_UPGRADE, 3, 6, 8.0D, LootRarity.UNCOMMON),
            fixed(com.cynolor.tools.registry.ModItems.SOCKET, 2, 3, 4.0D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.MYTHICAL_ESSENCE, 1, 3, 3.0D, LootRarity.RARE),
            fixed(com.cynolor.tools.registry.ModItems.BOOK_XP_TIER_3, 1, 1, 4.0D, LootRarity.RARE),
            randomRune(RuneTier.EPIC, 3.0D, LootRarity.RARE),
            randomRune(RuneTier.LEGENDARY, 1.0D, LootRarity.VERY_RARE),
            randomRune(RuneTier.MYTHIC, 0.15D, LootRarity.JACKPOT)
    );

    /**
     * langKey is the middle part of the random-rune translation key built in randomRune.
     */
    private enum RuneTier {
        COMMON("common"),
        RARE("rare"),
        EPIC("epic"),
        LEGENDARY("legendary"),
        MYTHIC("mythic");

        private final String langKey;

        RuneTier(String langKey) {
            this.langKey = langKey;
        }

        public String langKey() {
            return langKey;
        }
    }

    /**
     * The common and rare tiers list nine runes each; epic, legendary and mythic list ten, adding
     * an amethyst rune. List.of rejects null elements, so a null supplier field here would make
     * class initialization fail. Each list is captured by its entry's lambda and reused on every
     * roll.
     */
    private static List<Supplier<? extends ItemLike>> getRunesForTier(RuneTier tier) {
        return switch (tier) {
            case COMMON -> List.of(
                    com.cynolor.tools.registry.ModItems.ECHO_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.ENDER_PEARL_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.NETHER_STAR_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.DIAMOND_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.IRON_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.NETHERITE_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.GOLD_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.HEART_OF_THE_SEA_RUNE_COMMON,
                    com.cynolor.tools.registry.ModItems.LEATHER_RUNE_COMMON
            );
            case RARE -> List.of(
                    com.cynolor.tools.registry.ModItems.ECHO_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.ENDER_PEARL_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.NETHER_STAR_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.DIAMOND_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.IRON_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.NETHERITE_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.GOLD_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.HEART_OF_THE_SEA_RUNE_RARE,
                    com.cynolor.tools.registry.ModItems.LEATHER_RUNE_RARE
            );
            case EPIC -> List.of(
                    com.cynolor.tools.registry.ModItems.ECHO_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.ENDER_PEARL_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.NETHER_STAR_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.DIAMOND_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.IRON_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.NETHERITE_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.GOLD_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.HEART_OF_THE_SEA_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.LEATHER_RUNE_EPIC,
                    com.cynolor.tools.registry.ModItems.AMETHYST_RUNE_EPIC
            );
            case LEGENDARY -> List.of(
                    com.cynolor.tools.registry.ModItems.ECHO_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.ENDER_PEARL_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.NETHER_STAR_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.DIAMOND_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.IRON_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.NETHERITE_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.GOLD_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.HEART_OF_THE_SEA_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.LEATHER_RUNE_LEGENDARY,
                    com.cynolor.tools.registry.ModItems.AMETHYST_RUNE_LEGENDARY
            );
            case MYTHIC -> List.of(
                    com.cynolor.tools.registry.ModItems.ECHO_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.ENDER_PEARL_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.NETHER_STAR_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.DIAMOND_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.IRON_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.NETHERITE_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.GOLD_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.HEART_OF_THE_SEA_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.LEATHER_RUNE_MYTHIC,
                    com.cynolor.tools.registry.ModItems.AMETHYST_RUNE_MYTHIC
            );
        };
    }
}
