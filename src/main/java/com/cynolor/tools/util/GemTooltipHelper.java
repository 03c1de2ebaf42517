/*
 * Appends rune descriptions to an item tooltip when the item's registry path is a known rune
 * family followed by a tier suffix, whatever the namespace. addTooltip parses the path, adds a
 * blank spacer, a header with the category symbol and translated category name, and a divider,
 * then dispatches to one method per family. Each family method maps the tier to fixed numbers
 * through switch expressions and passes them as translation arguments, building its lines from
 * shared helpers for effect, compatibility and section-header lines. Families that cannot go on a
 * fishing rod end with a red not-compatible line.
 */
package com.cynolor.tools.util;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GemTooltipHelper {

    /**
     * Blue marks the "compatible with" label and section headers; red replaces it only on the "not
     * compatible with" label.
     */
    private static final ChatFormatting LABEL_COLOR       = ChatFormatting.BLUE;
    private static final ChatFormatting NOT_COMPATIBLE_COLOR = ChatFormatting.RED;
    private static final ChatFormatting VALUE_COLOR       = ChatFormatting.GRAY;
    private static final ChatFormatting COLON_COLOR       = ChatFormatting.DARK_GRAY;

    // Symbols for each rune category
    private static final String SYM_RELIC    = "◈";
    private static final String SYM_DUAL   = "✦";
    private static final String SYM_ADAPTIVE   = "✿";

    /**
     * Unknown categories fall back to the relic symbol, so the header always has a symbol.
     */
    private static String categorySymbol(String category) {
        return switch (category) {
            case "relic"    -> SYM_RELIC;
            case "dual"   -> SYM_DUAL;
            case "adaptive"   -> SYM_ADAPTIVE;
            default           -> SYM_RELIC;
        };
    }

    /**
     * A family must be listed here and handled in the dispatch switch below; one missing from this
     * set is rejected before any tooltip line is added.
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

    /**
     * Accepted tier suffixes; each family method's switch covers these five names, and its default
     * branch only supplies a zero or empty fallback.
     */
    private static final Set<String> KNOWN_TIERS = Set.of(
            "common", "rare", "epic", "legendary", "mythic"
    );

    /**
     * Groups the ten families into three display categories used for the header symbol and the
     * category translation key; the default is not reached from addTooltip because the family is
     * already checked against KNOWN_RUNES.
     */
    private static String getCategory(String family) {
        return switch (family) {
            case "echo_rune", "ender_pearl_rune", "nether_star_rune", "amethyst_rune" -> "relic";
            case "iron_rune", "gold_rune", "diamond_rune", "netherite_rune" -> "dual";
            case "leather_rune", "heart_of_the_sea_rune" -> "adaptive";
            default -> "relic";
        };
    }

    // ── Entry point ───────────────────────────────────────────────────────────

    /**
     * Appends universal rune tooltips for the given item stack.
     * Accepts any item from any namespace that matches the known rune naming pattern.
     * If the item is not a known rune, nothing is added.
     *
     * Strategy: it inspects the item's registry path, strips the tier suffix and extracts
     * the rune family (everything before the tier suffix). If the family matches,
     * the corresponding tooltip is injected.
     */
    public static void addTooltip(ItemStack stack, List<Component> tooltip, ChatFormatting nameColor) {
        // Try to extract family/tier from rune item ID pattern
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // An item without a registry key gets no rune lines.
        if (id == null) {
            return;
        }

        String path = id.getPath(); // e.g. "diamond_rune_common"

        // Find tier suffix
        int lastUnderscore = path.lastIndexOf('_');
        // A path with no underscore cannot carry a tier suffix, so it is not a rune.
        if (lastUnderscore == -1) {
            return;
        }

        // Splitting at the last underscore keeps multi-word families whole:
        // "heart_of_the_sea_rune_epic" gives suffix "epic" and family "heart_of_the_sea_rune".
        String suffix = path.substring(lastUnderscore + 1);
        String family = path.substring(0, lastUnderscore);

        // Both checks are needed, since a known tier on an unknown base or a known family with a
        // non-tier suffix must add nothing.
        if (!KNOWN_TIERS.contains(suffix) || !KNOWN_RUNES.contains(family)) {
            return;
        }

        String category = getCategory(family);
        // The spacer, header and divider go in before the family lines, so every family section
        // starts the same way.
        tooltip.add(Component.empty());
        tooltip.add(
                Component.literal(categorySymbol(category) + " ")
                        .append(Component.translatable("gem.zreinforcedtools.category." + category))
                        .withStyle(ChatFormatting.GRAY)
        );
        // A rule of seventeen horizontal box-drawing characters separating the category header
        // from the effect lines.
        tooltip.add(Component.literal("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500").withStyle(ChatFormatting.DARK_GRAY));

        // Each family method receives the tier suffix and nameColor; that color tints only the
        // arrow marker of effect lines.
        switch (family) {
            case "echo_rune"       -> addEchoShard(tooltip, suffix, nameColor);
            case "ender_pearl_rune"  -> addEnderPearl(tooltip, suffix, nameColor);
            case "nether_star_rune"  -> addNetherStar(tooltip, suffix, nameColor);
            case "amethyst_rune"     -> addAmethyst(tooltip, suffix, nameColor);
            case "iron_rune"     -> addIronRune(tooltip, suffix, nameColor);
            case "gold_rune"     -> addGoldRune(tooltip, suffix, nameColor);
            case "diamond_rune"      -> addDiamondRune(tooltip, suffix, nameColor);
            case "netherite_rune"    -> addNetheriteRune(tooltip, suffix, nameColor);
            case "leather_rune" -> addLeather(tooltip, suffix, nameColor);
            case "heart_of_the_sea_rune" -> addHeartOfTheSea(tooltip, suffix, nameColor);
            default -> {}
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static Component effectLine(Component content, ChatFormatting color) {
        // The content is copied before restyling, so the caller's component keeps its own style
        // while the copy is shown gray after an arrow in the given color.
        return Component.literal("▸ ")
                .withStyle(color)
                .append(content.copy().withStyle(VALUE_COLOR));
    }

    /**
     * Renders as "label: tools" with a blue label, dark gray colon and gray translated tool group.
     */
    private static Component compatibleLine(String toolsKey) {
        return Component.translatable("gem.zreinforcedtools.compatible_with")
                .withStyle(LABEL_COLOR)
                .append(Component.literal(": ").withStyle(COLON_COLOR))
                .append(Component.translatable(toolsKey).withStyle(VALUE_COLOR));
    }

    /**
     * Same layout as compatibleLine with a red label.
     */
    private static Component notCompatibleLine(String toolsKey) {
        return Component.translatable("gem.zreinforcedtools.not_compatible_with")
                .withStyle(NOT_COMPATIBLE_COLOR)
                .append(Component.literal(": ").withStyle(COLON_COLOR))
                .append(Component.translatable(toolsKey).withStyle(VALUE_COLOR));
    }

    /**
     * Header for a sub-block such as the fishing-rod effects, shown as a blue translated label and
     * a dark gray colon.
     */
    private static Component sectionHeader(String key) {
        return Component.translatable(key).withStyle(LABEL_COLOR)
                .append(Component.literal(":").withStyle(COLON_COLOR));
    }

    /**
     * Called by exactly the four families that GemCompatibilityHelper blocks on fishing rods:
     * nether star, amethyst, netherite and leather.
     */
    private static void addNotCompatibleFishingRod(List<Component> tooltip) {
        tooltip.add(Component.empty());
        tooltip.add(notCompatibleLine("gem.zreinforcedtools.tools.fishing_rod"));
    }

    // ── Echo Rune (echo_rune) ────────────────────────────────────────────────

    private static void addEchoShard(List<Component> tooltip, String tier, ChatFormatting color) {
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.all_tools"));

        // Mythic shows an indestructible line instead of a percentage, and the return skips the
        // reduction lookup.
        if (tier.equals("mythic")) {
            tooltip.add(effectLine(Component.translatable("gem.zreinforcedtools.echo_rune.indestructible"), color));
            return;
        }

        // Durability reduction rises with tier; epic passes 40 as the translation argument.
        int reduction = switch (tier) {
            case "common"    -> 15;
            case "rare"      -> 25;
            case "epic"      -> 40;
            case "legendary" -> 60;
            default          -> 0;
        };

        tooltip.add(effectLine(Component.translatable("gem.zreinforcedtools.echo_rune.effect", reduction), color));
    }

    // ── Ender Pearl Rune (ender_pearl_rune) ──────────────────────────────────

    private static void addEnderPearl(List<Component> tooltip, String tier, ChatFormatting color) {
        // Mythic: compatible with all tools
        if (tier.equals("mythic")) {
            // Mythic alone lists all tools and a fixed value of 14 in place of the per-tier
            // radius.
            tooltip.add(compatibleLine("gem.zreinforcedtools.tools.all_tools"));
            tooltip.add(effectLine(
                    Component.translatable("gem.zreinforcedtools.ender_pearl.effect_mythic", 14), color));
            return;
        }

        // Other tiers: block tools plus a separate fishing rod section
        int radius = switch (tier) {
            case "common"    -> 6;
            case "rare"      -> 8;
            case "epic"      -> 10;
            case "legendary" -> 12;
            default          -> 0;
        };
        String duration = switch (tier) {
            case "common"    -> "15s";
            case "rare"      -> "25s";
            case "epic"      -> "30s";
            case "legendary" -> "45s";
            default          -> "";
        };
        // Cooldown shrinks as tier rises, while duration above grows.
        String cooldown = switch (tier) {
            case "common"    -> "60s";
            case "rare"      -> "45s";
            case "epic"      -> "30s";
            case "legendary" -> "20s";
            default          -> "";
        };
        // Always true here because mythic returned earlier; the block-tool and fishing-rod
        // sections share the same numbers, e.g. rare shows radius 8, 25s and 45s in both.
        if (radius > 0 && !duration.isEmpty() && !cooldown.isEmpty()) {
            tooltip.add(compatibleLine("gem.zreinforcedtools.tools.block_tools"));
            tooltip.add(effectLine(
                    Component.translatable("gem.zreinforcedtools.ender_pearl.effect", radius), color));
            tooltip.add(effectLine(
                    Component.translatable("gem.zreinforcedtools.ender_pearl.stats", duration, cooldown), color));
            tooltip.add(Component.empty());
            tooltip.add(sectionHeader("gem.zreinforcedtools.tools.fishing_rod"));
            tooltip.add(effectLine(
                    Component.translatable("gem.zreinforcedtools.ender_pearl.fishing_effect", radius), color));
            tooltip.add(effectLine(
                    Component.translatable("gem.zreinforcedtools.ender_pearl.stats", duration, cooldown), color));
        }
    }

    // ── Nether Star (nether_star_rune) ───────────────────────────────────────

    private static void addNetherStar(List<Component> tooltip, String tier, ChatFormatting color) {
        // Only epic and above have an area, growing from 15 to 37 per side.
        String area = switch (tier) {
            case "epic"      -> "15×15×15";
            case "legendary" -> "25×25×25";
            case "mythic"    -> "37×37×37";
            default          -> "";
        };
        int speed = switch (tier) {
            case "epic", "legendary", "mythic" -> 3;
            default -> 0;
        };
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.block_tools"));
        // Common and rare fail this test, so their section shows only the block-tools line and the
        // fishing-rod note.
        if (!area.isEmpty() && speed > 0) {
            tooltip.add(effectLine(
                    Component.translatable("gem.zreinforcedtools.nether_star.effect", area, speed), color));
        }

        addNotCompatibleFishingRod(tooltip);
    }

    // ── Amethyst Rune (amethyst_rune) ────────────────────────────────────────

    private static void addAmethyst(List<Component> tooltip, String tier, ChatFormatting color) {
        // Slot count roughly doubles from rare upward: 1, 2, 4, 6, 8.
        int slots = switch (tier) {
            case "common"    -> 1;
            case "rare"      -> 2;
            case "epic"      -> 4;
            case "legendary" -> 6;
            case "mythic"    -> 8;
            default          -> 0;
        };
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.block_tools"));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.amethyst.effect", slots), color));

        addNotCompatibleFishingRod(tooltip);
    }

    // ── Iron Rune (iron_rune) ───────────────────────────────────────────

    private static void addIronRune(List<Component> tooltip, String tier, ChatFormatting color) {
        // Percent chance passed as the single translation argument, from 8 at common to 50 at
        // mythic.
        int chance = switch (tier) {
            case "common"    -> 8;
            case "rare"      -> 15;
            case "epic"      -> 22;
            case "legendary" -> 34;
            case "mythic"    -> 50;
            default          -> 0;
        };
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.all_tools"));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.iron_rune.effect", chance), color));
    }

    // ── Gold Rune (gold_rune) ──────────────────────────────────────────

    private static void addGoldRune(List<Component> tooltip, String tier, ChatFormatting color) {
        // The block-tool bonus and the fishing speed use separate scales; legendary shows 5 and
        // 55.
        int bonus = switch (tier) {
            case "common" -> 1;
            case "rare" -> 2;
            case "epic" -> 3;
            case "legendary" -> 5;
            case "mythic" -> 9;
            default -> 0;
        };
        int fishingSpeed = switch (tier) {
            case "common" -> 10;
            case "rare" -> 20;
            case "epic" -> 35;
            case "legendary" -> 55;
            case "mythic" -> 85;
            default -> 0;
        };
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.block_tools"));
        tooltip.add(effectLine(Component.translatable("gem.zreinforcedtools.gold_rune.effect", bonus), color));
        tooltip.add(Component.empty());
        tooltip.add(sectionHeader("gem.zreinforcedtools.tools.fishing_rod"));
        tooltip.add(effectLine(Component.translatable("gem.zreinforcedtools.gold_rune.fishing_effect", fishingSpeed), color));
    }

    // ── Diamond Rune (diamond_rune) ──────────────────────────────────────────

    private static void addDiamondRune(List<Component> tooltip, String tier, ChatFormatting color) {
        // The same chance value feeds both the tool and the fishing-rod line, e.g. epic shows 12
        // in each.
        int chance = switch (tier) {
            case "common"    -> 4;
            case "rare"      -> 7;
            case "epic"      -> 12;
            case "legendary" -> 20;
            case "mythic"    -> 32;
            default          -> 0;
        };
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.block_tools"));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.diamond_rune.tool_effect", chance), color));
        tooltip.add(Component.empty());
        tooltip.add(sectionHeader("gem.zreinforcedtools.tools.fishing_rod"));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.diamond_rune.fishing_effect", chance), color));
    }

    // ── Netherite Rune (netherite_rune) ──────────────────────────────────────

    private static void addNetheriteRune(List<Component> tooltip, String tier, ChatFormatting color) {
        // Odd side lengths only, from 3 to 11.
        int area = switch (tier) {
            case "common"    -> 3;
            case "rare"      -> 5;
            case "epic"      -> 7;
            case "legendary" -> 9;
            case "mythic"    -> 11;
            default          -> 0;
        };
        // Builds a cube label from one side length; epic gives "7×7×7".
        String areaText = area + "×" + area + "×" + area;
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.block_tools"));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.netherite_rune.area_break", areaText), color));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.netherite_rune.area_actions"), color));

        addNotCompatibleFishingRod(tooltip);
    }

    // ── Leather (leather_rune) ────────────────────────────────────────────────

    private static void addLeather(List<Component> tooltip, String tier, ChatFormatting color) {
        // Reach is kept as text so values such as "1.0" keep their decimal place in the tooltip.
        String reach = switch (tier) {
            case "common"    -> "0.5";
            case "rare"      -> "1.0";
            case "epic"      -> "1.5";
            case "legendary" -> "2.0";
            case "mythic"    -> "3.0";
            default          -> "0";
        };
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.block_tools"));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.leather.effect", reach), color));

        addNotCompatibleFishingRod(tooltip);
    }

    // ── Heart Of The Sea (adaptive) ───────────────────────────────────────

    private static void addHeartOfTheSea(List<Component> tooltip, String tier, ChatFormatting color) {
        // Experience bonus from 8 at common to 70 at mythic; this family lists all tools and adds
        // no fishing-rod note.
        int xpBonus = switch (tier) {
            case "common"    -> 8;
            case "rare"      -> 15;
            case "epic"      -> 25;
            case "legendary" -> 40;
            case "mythic"    -> 70;
            default          -> 0;
        };
        tooltip.add(compatibleLine("gem.zreinforcedtools.tools.all_tools"));
        tooltip.add(effectLine(
                Component.translatable("gem.zreinforcedtools.heart_of_the_sea.effect", xpBonus), color));
    }

}
