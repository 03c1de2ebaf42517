package com.cynolor.tools.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Utilitário centralizado para todas as operações com gemas/runas.
 *
 * GemHelper converte itens físicos → ID string consistente em todos os casos.
 */
public class GemHelper {

    // Materiais conhecidos e suas categorias
    public static final Map<String, String> CATEGORY_MAP = new HashMap<>();

    static {
        // ── Apex ─────────────────────────────────────────────────────────────
        CATEGORY_MAP.put("echo_rune",          "apex");
        CATEGORY_MAP.put("ender_pearl_rune",   "apex");
        CATEGORY_MAP.put("nether_star_rune",   "apex");
        CATEGORY_MAP.put("amethyst_rune",      "apex");

        // ── Twin ─────────────────────────────────────────────────────────────
        CATEGORY_MAP.put("diamond_rune",       "twin");
        CATEGORY_MAP.put("iron_rune",          "twin");
        CATEGORY_MAP.put("netherite_rune",     "twin");
        CATEGORY_MAP.put("gold_rune",         "twin");
        // ── Wild ─────────────────────────────────────────────────────────────
        CATEGORY_MAP.put("heart_of_the_sea_rune","wild");
        CATEGORY_MAP.put("leather_rune",      "wild");
    }

    // Ordem ascendente de raridade — índice 0 é o mais baixo
    private static final List<String> TIER_ORDER = List.of(
            "common", "rare", "epic", "legendary", "mythic"
    );

    /**
     * Retorna o ID string da gema a partir do item físico.
     * Formato: "{category}_{material}_{tier}"  (ex: "apex_echo_rune_rare")
     * Retorna null se o item não for uma gema reconhecida.
     */
    @Nullable
    public static String getGemId(ItemStack stack) {
        // Example: the path "echo_rune_rare" splits at the last underscore into material
        // "echo_rune" and tier "rare", giving "apex_echo_rune_rare". Only the path is read, so a
        // matching path from any namespace is accepted.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) return null;

        String path = id.getPath();
        int lastUnderscore = path.lastIndexOf('_');
        if (lastUnderscore == -1) return null;

        String tier = path.substring(lastUnderscore + 1);
        if (!TIER_ORDER.contains(tier)) return null;

        String material = path.substring(0, lastUnderscore);
        String category = CATEGORY_MAP.get(material);
        if (category == null) return null;

        return category + "_" + material + "_" + tier;
    }

    /**
     * Reconstrói um ItemStack a partir de um ID string de gema ("apex_echo_rune_rare").
     * Retorna ItemStack.EMPTY se o item não existir no registry.
     */
    public static ItemStack gemIdToItem(String gemId) {
        String prefix = "zreinforcedtools";
        // No category contains an underscore, so the first underscore ends the category and the
        // last one starts the tier. The material in between may contain underscores, as in
        // "heart_of_the_sea_rune".
        int firstUnderscore = gemId.indexOf('_');
        int lastUnderscore  = gemId.lastIndexOf('_');

        // Formato: categoria_material_tier
        if (firstUnderscore != -1 && lastUnderscore != -1 && firstUnderscore < lastUnderscore) {
            String material = gemId.substring(firstUnderscore + 1, lastUnderscore);
            String tier     = gemId.substring(lastUnderscore + 1);

            String itemName = material + "_" + tier;
            ResourceLocation rl = ResourceLocation.fromNamespaceAndPath(prefix, itemName);

            Item item = BuiltInRegistries.ITEM.get(rl);
            if (item == null) return ItemStack.EMPTY;

            return new ItemStack(item);
        }

        return ItemStack.EMPTY;
    }

    /**
     * Retorna o tier com ajustes de penalidade.
     * Se penalidade 0, retorna o tier original.
     * Se penalidade 1, tier -1. Se penalidade 2, tier -2.
     * O tier resultante nunca fica abaixo de "common".
     *
     * @param gemId ID da gema (ex: "apex_echo_rune_rare")
     * @param penaltyLevels Níveis de penalidade
     * @return Novo gem ID com tier ajustado, ou null se o tier não for reconhecido
     */
    @Nullable
    public static String applyPenalty(String gemId, int penaltyLevels) {
        // A zero or negative penalty returns the ID unchanged, even when its tier is not
        // recognised.
        if (penaltyLevels <= 0) return gemId;

        int lastUnderscore = gemId.lastIndexOf('_');
        if (lastUnderscore == -1) return null;

        String tier = gemId.substring(lastUnderscore + 1);
        int currentIndex = TIER_ORDER.indexOf(tier);
        if (currentIndex == -1) return null;

        // The result is clamped at index 0: "apex_echo_rune_rare" with penalty 3 becomes
        // "apex_echo_rune_common". Everything up to and including the last underscore is kept.
        int newIndex = Math.max(0, currentIndex - penaltyLevels);
        String newTier = TIER_ORDER.get(newIndex);

        // Reconstruir ID com novo tier
        return gemId.substring(0, lastUnderscore + 1) + newTier;
    }

    /**
     * Retorna a categoria da gema (apex, twin, wild).
     */
    public static String getCategory(String gemId) {
        // A limit of 2 splits only at the first underscore. An ID with no underscore is returned
        // whole.
        String[] parts = gemId.split("_", 2);
        return parts[0];
    }

    /**
     * Retorna o subfamily (echo_rune, etc).
     */
    public static String getSubFamily(String gemId) {
        int firstUnderscore = gemId.indexOf('_');
        int lastUnderscore = gemId.lastIndexOf('_');

        if (firstUnderscore != -1 && lastUnderscore != -1 && firstUnderscore < lastUnderscore) {
            return gemId.substring(firstUnderscore + 1, lastUnderscore);
        }

        return "";
    }

    /**
     * Retorna o tier index (0=COMMON, 1=RARE, 2=EPIC, 3=LEGENDARY, 4=MYTHIC).
     */
    public static int getTierIndex(String gemId) {
        // An ID with no underscore yields 0 (common), but an unrecognised tier suffix yields -1,
        // so a caller that indexes with the result must handle -1.
        int lastUnderscore = gemId.lastIndexOf('_');
        if (lastUnderscore == -1) return 0;

        String tier = gemId.substring(lastUnderscore + 1);
        return TIER_ORDER.indexOf(tier);
    }
}
