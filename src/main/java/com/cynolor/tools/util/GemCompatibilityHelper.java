/*
 * Decides whether a rune item may be applied to a tool, and whether an infusion inventory holds
 * any rune its tool cannot take. A rune's family comes from its registry path prefix, matched
 * against a fixed list; only fishing rods carry exclusions, so every other tool accepts every
 * rune. The infusion check reads the tool from slot 0, a possible remover from slot 1 and runes
 * from slots 2 through 9, and hands each rune to the single-rune check.
 */
package com.cynolor.tools.util;

import com.cynolor.tools.item.RuneItem;
import com.cynolor.tools.registry.ModItems;

import java.util.Locale;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Centralized gem/rune compatibility rules.
 *
 * Default policy: runes are compatible with all tools unless excluded per material.
 * Add exclusions to {@link #FISHING_ROD_INCOMPATIBLE_RUNES} for any material
 * that must not be applied to a Fishing Rod.
 */
public final class GemCompatibilityHelper {

    /**
     * Families recognised by getRuneFamily; a rune whose registry path starts with none of these
     * resolves to an empty family and is then allowed on every tool.
     */
    private static final Set<String> KNOWN_RUNES = Set.of(
            "echo_rune",
            "ender_pearl_rune",
            "nether_star_rune",
            "amethyst_rune",
            "iron_rune",
            "gold_rune",
            "diamond_rune",
            "netherite_rune",
            "leather_rune",
            "heart_of_the_sea_rune"
    );

    private static final Set<String> FISHING_ROD_INCOMPATIBLE_RUNES = Set.of(
            "leather_rune",
            "amethyst_rune",
            "nether_star_rune",
            "netherite_rune"
    );

    private GemCompatibilityHelper() {
    }

    /**
     * Any input that cannot be classified (null or empty stack, non-rune item, empty or unknown
     * family) counts as compatible, so false comes only from a known family on a fishing rod.
     */
    public static boolean isRuneCompatibleWithTool(ItemStack tool, ItemStack rune) {
        if (tool == null || tool.isEmpty() || rune == null || rune.isEmpty()) {
            return true;
        }
        if (!(rune.getItem() instanceof RuneItem)) {
            return true;
        }
        String runeFamily = getRuneFamily(rune);
        if (runeFamily.isEmpty()) {
            return true;
        }
        if (!KNOWN_RUNES.contains(runeFamily)) {
            return true;
        }
        // Tool-specific exclusions by category (e.g. Fishing Rod).
        if (isFishingRod(tool)) {
            return !FISHING_ROD_INCOMPATIBLE_RUNES.contains(runeFamily);
        }
        return true;
    }

    public static boolean hasIncompatibleRunesForInfusion(IItemHandler handler) {
        if (handler == null) {
            return false;
        }
        ItemStack tool = handler.getStackInSlot(0);
        if (tool.isEmpty()) {
            return false;
        }

        // Remover operations are not blocked by incompatible runes in the rune slots.
        ItemStack payment = handler.getStackInSlot(1);
        // A remover in the payment slot makes the whole check return false before any rune slot is
        // read.
        if (isRemover(payment)) {
            return false;
        }
        // Slots 2 through 9 inclusive are the eight rune slots; the first incompatible rune ends
        // the scan with true.
        for (int slot = 2; slot <= 9; slot++) {
            ItemStack rune = handler.getStackInSlot(slot);
            if (!rune.isEmpty() && rune.getItem() instanceof RuneItem) {
                if (!isRuneCompatibleWithTool(tool, rune)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFishingRod(ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.getItem() instanceof FishingRodItem;
    }

    public static String getRuneFamily(ItemStack rune) {
        if (rune == null || rune.isEmpty()) {
            return "";
        }
        var id = BuiltInRegistries.ITEM.getKey(rune.getItem());
        if (id == null) {
            return "";
        }
        // Matching on family plus underscore turns "diamond_rune_epic" into "diamond_rune"; no
        // family followed by an underscore is a prefix of another, so the unordered set iteration
        // always gives the same result.
        String path = id.getPath().toLowerCase(Locale.ROOT);
        for (String family : KNOWN_RUNES) {
            if (path.startsWith(family + "_")) {
                return family;
            }
        }
        return "";
    }

    /**
     * Only these three remover items count; any other payment leaves the rune check active.
     */
    private static boolean isRemover(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        return stack.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get()
                || stack.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get()
                || stack.getItem() == ModItems.NETHERITE_REMOVER_LEVEL_3.get();
    }
}
