/*
 * Carries socket data, ability data and, in one case, custom data from a crafting ingredient onto
 * the result of a reinforced crafting recipe. register installs apply as a result hook once. Each
 * call to apply picks the best donor among the grid's stacks by parsing item registry paths into
 * tool kind, material and version, then rebuilds the donor's socket data for the result's tier.
 * Ability data, and custom data when an amethyst rune gem is socketed, are copied only when the
 * donor has socket data. Results with no tier, with the VANILLA_EXTERNAL tier, or with an
 * unparseable path are returned untouched.
 */
package com.cynolor.tools.integration;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.component.ToolAbilityData;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.SocketTierHelper;
import com.zander.zandercore.api.recipe.ReinforcedCraftingResultHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;

public final class ReinforcedCraftingInheritanceHandler {

    /**
     * Guards register so that repeated calls do not install the hook a second time.
     */
    private static boolean registered = false;

    private ReinforcedCraftingInheritanceHandler() {
    }

    public static void register() {
        if (registered) {
            return;
        }

        registered = true;
        ReinforcedCraftingResultHooks.register(ReinforcedCraftingInheritanceHandler::apply);
    }

    /**
     * Mutates and returns the same result stack; every early exit hands it back unchanged.
     */
    private static ItemStack apply(CraftingInput input, ItemStack result) {
        if (result == null || result.isEmpty()) {
            return result;
        }

        SocketData.ToolSocketTier resultTier = SocketTierHelper.getTier(result);
        if (resultTier == null || resultTier == SocketData.ToolSocketTier.VANILLA_EXTERNAL) {
            return result;
        }

        ItemStack donor = findBestDonor(input, result);
        if (donor.isEmpty()) {
            return result;
        }

        // A donor chosen only for its ability data (fallback score 5) has no socket data, so
        // nothing at all is copied from it.
        SocketData donorSocketData = donor.get(ModDataComponents.SOCKET_DATA.get());
        if (donorSocketData != null) {
            SocketData inherited = createInheritedSocketData(donorSocketData, resultTier);
            result.set(ModDataComponents.SOCKET_DATA.get(), inherited);
            copyToolAbilityData(donor, result);
            copyAmethystFiltersIfNeeded(donor, result, inherited);
        }

        return result;
    }

    /**
     * Keeps the donor's gems and its sockets above base, resized to the result tier. For example,
     * take a donor with base 1, 3 sockets used and gems [a, b], crafted into a tier with base 2
     * and max 4. The extra sockets are 2, so used becomes 2 + 2 = 4, which covers both gems and
     * stays within max. Gems past the new max are dropped from the end, and the used count never
     * drops below the gem count or exceeds max.
     */
    private static SocketData createInheritedSocketData(SocketData donorData, SocketData.ToolSocketTier resultTier) {
        int newBase = resultTier.base();
        int newMax = resultTier.max();

        // Clamped at zero so that a donor using fewer sockets than its base adds no negative
        // offset to the new base.
        int artificialSockets = Math.max(0, donorData.socketsUsed() - donorData.baseSockets());

        List<String> inheritedGems = new ArrayList<>(donorData.gemIds());
        if (inheritedGems.size() > newMax) {
            inheritedGems = new ArrayList<>(inheritedGems.subList(0, newMax));
        }

        int newSocketsUsed = newBase + artificialSockets;
        newSocketsUsed = Math.max(newSocketsUsed, inheritedGems.size());
        newSocketsUsed = Math.min(newSocketsUsed, newMax);

        return new SocketData(newBase, newMax, newSocketsUsed, inheritedGems);
    }

    private static void copyToolAbilityData(ItemStack donor, ItemStack result) {
        ToolAbilityData abilityData = donor.get(ModDataComponents.TOOL_ABILITY_DATA.get());
        if (abilityData != null) {
            result.set(ModDataComponents.TOOL_ABILITY_DATA.get(), abilityData);
        }
    }

    private static void copyAmethystFiltersIfNeeded(ItemStack donor, ItemStack result, SocketData inheritedSocketData) {
        if (!hasAmethystRune(inheritedSocketData)) {
            return;
        }

        // The result's whole custom data component is replaced by the donor's, not merged with it.
        CustomData customData = donor.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            result.set(DataComponents.CUSTOM_DATA, customData);
        }
    }

    /**
     * Matches case-insensitively on any gem id that contains amethyst_rune; null ids are skipped.
     */
    private static boolean hasAmethystRune(SocketData socketData) {
        if (socketData == null || !socketData.hasGems()) {
            return false;
        }

        for (String gemId : socketData.gemIds()) {
            if (gemId != null && gemId.toLowerCase(Locale.ROOT).contains("amethyst_rune")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scores every non-empty grid stack and keeps the first one with the highest score, since only
     * a strictly higher score replaces the current best. Returns EMPTY when the result has no
     * recognised kind or material (the vanilla fishing_rod path yields no material) or when no
     * candidate scores at least 0.
     */
    private static ItemStack findBestDonor(CraftingInput input, ItemStack result) {
        ResourceLocation resultId = BuiltInRegistries.ITEM.getKey(result.getItem());
        if (resultId == null) {
            return ItemStack.EMPTY;
        }

        String resultPath = resultId.getPath();
        String resultKind = getToolKind(resultPath);
        String resultMaterial = getMaterial(resultPath);
        String resultVersion = getVersion(resultPath);
        // This is true only for non-vanilla rods, whose paths end in _fishing_rod.
        boolean resultIsRod = resultKind.equals("fishing_rod") && !resultPath.equals("fishing_rod");

        if (resultKind.isEmpty() || resultMaterial.isEmpty()) {
            return ItemStack.EMPTY;
        }

        ItemStack best = ItemStack.EMPTY;
        int bestScore = -1;

        for (int i = 0; i < input.size(); i++) {
            ItemStack candidate = input.getItem(i);
            if (candidate.isEmpty()) {
                continue;
            }

            ResourceLocation candidateId = BuiltInRegistries.ITEM.getKey(candidate.getItem());
            if (candidateId == null) {
                continue;
            }

            String candidatePath = candidateId.getPath();
            int score = getDonorScore(candidate, candidatePath, resultKind, resultMaterial, resultVersion, resultIsRod);

            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }

        return bestScore >= 0 ? best : ItemStack.EMPTY;
    }

    // Higher score means a better donor; -1 means the candidate cannot donate
    private static int getDonorScore(
            ItemStack candidate,
            String candidatePath,
            String resultKind,
            String resultMaterial,
            String resultVersion,
            boolean resultIsRod
    ) {
        // Kinds must match exactly before any material or version rule applies.
        String candidateKind = getToolKind(candidatePath);
        if (!candidateKind.equals(resultKind)) {
            return -1;
        }

        String candidateMaterial = getMaterial(candidatePath);
        String candidateVersion = getVersion(candidatePath);
        String previousMaterial = getPreviousMaterial(resultMaterial);

        // Rods step up one material at a time. An iron rod takes the vanilla rod at 100, and a
        // higher rod takes the rod of the material just below it.
        if (resultIsRod) {
            if (resultMaterial.equals("iron") && candidatePath.equals("fishing_rod")) {
                return 100;
            }

            if (!previousMaterial.isEmpty() && candidateMaterial.equals(previousMaterial)) {
                return 100;
            }

            return fallbackComponentScore(candidate);
        }

        // A v1 result prefers the plain item of its own material. A reinforced_-prefixed candidate
        // yields an empty vanilla material here, so it falls through to the component score.
        if (resultVersion.equals("v1")) {
            String vanillaMaterial = getVanillaMaterial(candidatePath);
            if (vanillaMaterial.equals(resultMaterial)) {
                return 100;
            }

            return fallbackComponentScore(candidate);
        }

        // For reinforced_diamond_pickaxe_v2, whose previous material is gold,
        // reinforced_gold_pickaxe_v2 scores 100, reinforced_diamond_pickaxe_v1 scores 30, and any
        // other pickaxe with socket data scores 10. Iron v2 has no previous tier, so only iron v1
        // reaches 100.
        if (resultVersion.equals("v2")) {
            if (resultMaterial.equals("iron")) {
                if (candidateMaterial.equals("iron") && candidateVersion.equals("v1")) {
                    return 100;
                }

                return fallbackComponentScore(candidate);
            }

            if (!previousMaterial.isEmpty()
                    && candidateMaterial.equals(previousMaterial)
                    && candidateVersion.equals("v2")) {
                return 100;
            }

            if (candidateMaterial.equals(resultMaterial) && candidateVersion.equals("v1")) {
                return 30;
            }

            return fallbackComponentScore(candidate);
        }

        // Results without a v1 or v2 suffix rank candidates only by the components they carry.
        return fallbackComponentScore(candidate);
    }

    /**
     * Lets any stack of the same kind donate as a last resort, with socket data ranking above
     * ability data alone. A stack with neither cannot donate.
     */
    private static int fallbackComponentScore(ItemStack candidate) {
        if (candidate.get(ModDataComponents.SOCKET_DATA.get()) != null) {
            return 10;
        }

        if (candidate.get(ModDataComponents.TOOL_ABILITY_DATA.get()) != null) {
            return 5;
        }

        return -1;
    }

    /**
     * Recognises a kind by a suffix, or by an infix followed by more of the path, such as
     * _pickaxe_ in a versioned name. An unmatched path gives an empty kind, which rules the item
     * out as a donor.
     */
    private static String getToolKind(String path) {
        if (path == null || path.isBlank()) {
            return "";
        }

        if (path.equals("fishing_rod") || path.endsWith("_fishing_rod")) {
            return "fishing_rod";
        }

        if (path.endsWith("_pickaxe") || path.contains("_pickaxe_")) {
            return "pickaxe";
        }

        if (path.endsWith("_shovel") || path.contains("_shovel_")) {
            return "shovel";
        }

        if (path.endsWith("_hoe") || path.contains("_hoe_")) {
            return "hoe";
        }

        if (path.endsWith("_axe") || path.contains("_axe_")) {
            return "axe";
        }

        if (path.endsWith("_multitool") || path.contains("_multitool_")) {
            return "multitool";
        }

        return "";
    }

    /**
     * Reinforced and multitool prefixes are tried first, with both golden and gold forms mapping
     * to gold. Any other path falls back to the plain vanilla prefixes.
     */
    private static String getMaterial(String path) {
        if (path == null || path.isBlank()) {
            return "";
        }

        if (path.startsWith("reinforced_iron_") || path.startsWith("iron_multitool")) {
            return "iron";
        }

        if (path.startsWith("reinforced_gold_")
                || path.startsWith("reinforced_golden_")
                || path.startsWith("gold_multitool")) {
            return "gold";
        }

        if (path.startsWith("reinforced_diamond_") || path.startsWith("diamond_multitool")) {
            return "diamond";
        }

        if (path.startsWith("reinforced_netherite_") || path.startsWith("netherite_multitool")) {
            return "netherite";
        }

        return getVanillaMaterial(path);
    }

    private static String getVanillaMaterial(String path) {
        if (path == null || path.isBlank()) {
            return "";
        }

        if (path.startsWith("iron_")) {
            return "iron";
        }

        if (path.startsWith("golden_") || path.startsWith("gold_")) {
            return "gold";
        }

        if (path.startsWith("diamond_")) {
            return "diamond";
        }

        if (path.startsWith("netherite_")) {
            return "netherite";
        }

        return "";
    }

    /**
     * Only a trailing _v1 or _v2 counts; any other path has an empty version.
     */
    private static String getVersion(String path) {
        if (path == null || path.isBlank()) {
            return "";
        }

        if (path.endsWith("_v1")) {
            return "v1";
        }

        if (path.endsWith("_v2")) {
            return "v2";
        }

        return "";
    }

    /**
     * Gives the tier just below in the chain iron, gold, diamond, netherite. Iron and unknown
     * materials have none, returned as an empty string.
     */
    private static String getPreviousMaterial(String material) {
        return switch (material) {
            case "gold" -> "iron";
            case "diamond" -> "gold";
            case "netherite" -> "diamond";
            default -> "";
        };
    }
}
