package com.cynolor.tools.util;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.component.ToolAbilityData;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.Locale;

import net.minecraft.world.item.ItemStack;

/**
 * Utility helper for reading and toggling per-tool rune ability flags.
 *
 * <p>Each ability corresponds to a rune type (e.g. {@code "nether_star"} →
 * {@code nether_star_rune}). The enabled flags live in {@link ToolAbilityData};
 * whether the matching rune is socketed is read from {@link SocketData}.
 *
 * @see ToolAbilityData
 * @see SocketData
 */
public final class ToolAbilityHelper {

    /** Ability ID for the Nether Star rune. */
    public static final String NETHER_STAR = "nether_star";

    /** Ability ID for the Netherite rune. */
    public static final String NETHERITE = "netherite";

    /** Ability ID for the Ender Pearl rune. */
    public static final String ENDER_PEARL = "ender_pearl";

    /** Ability ID for the Amethyst rune. */
    public static final String AMETHYST = "amethyst";

    /**
     * Static helpers only, so the class is not instantiated.
     */
    private ToolAbilityHelper() {}

    /**
     * Returns the {@link ToolAbilityData} stored on the given stack, or
     * {@link ToolAbilityData#DEFAULT} if no data is present.
     *
     * @param stack the tool item stack to inspect
     * @return the tool's ability data, never {@code null}
     */
    public static ToolAbilityData get(ItemStack stack) {
        // Null stacks, empty stacks and stacks without the component all read as DEFAULT, so
        // callers never get null.
        if (stack == null || stack.isEmpty()) return ToolAbilityData.DEFAULT;
        ToolAbilityData data = stack.get(ModDataComponents.TOOL_ABILITY_DATA.get());
        return data == null ? ToolAbilityData.DEFAULT : data;
    }

    /**
     * Convenience shortcut: delegates to {@link #get(ItemStack)} then
     * {@link ToolAbilityData#isEnabled(String)}.
     *
     * @param stack     the tool item stack
     * @param abilityId one of the ability constants ({@link #NETHER_STAR},
     *                  {@link #NETHERITE}, {@link #ENDER_PEARL}, {@link #AMETHYST})
     * @return {@code true} if the ability is enabled in this tool's data
     */
    public static boolean isEnabled(ItemStack stack, String abilityId) {
        // Reads only the stored flag. Whether the rune is actually socketed is checked separately
        // by hasAbility.
        return get(stack).isEnabled(abilityId);
    }

    /**
     * Set the enabled state of a single ability on the stack.
     *
     * <p>If the stack is empty or {@code null} this method is a no-op.
     * The updated {@link ToolAbilityData} is re-written to the item stack.
     *
     * @param stack     the tool item stack to mutate
     * @param abilityId one of the ability constants
     * @param enabled   {@code true} to enable, {@code false} to disable
     */
    public static void setEnabled(ItemStack stack, String abilityId, boolean enabled) {
        // Nothing is stored on a null or empty stack, so toggles there are dropped silently. The
        // socketed rune is not checked, so a flag can be set without it.
        if (stack == null || stack.isEmpty()) return;
        ToolAbilityData current = get(stack);
        ToolAbilityData updated = current.withAbility(abilityId, enabled);
        // The stack changes only through this set call. The data from withAbility takes effect
        // only once it is written back here.
        stack.set(ModDataComponents.TOOL_ABILITY_DATA.get(), updated);
    }

    /**
     * Returns {@code true} if the tool physically has the matching rune
     * socketed (ignoring the {@link ToolAbilityData} toggle).
     *
     * <p>Matching is done by checking whether any gem ID in the stack's
     * {@link SocketData} contains the rune keyword (e.g. {@code "nether_star_rune"}).
     *
     * @param stack     the tool item stack
     * @param abilityId one of the ability constants
     * @return {@code true} if the corresponding rune is present in a filled socket
     */
    public static boolean hasAbility(ItemStack stack, String abilityId) {
        if (stack == null || stack.isEmpty()) return false;
        SocketData sd = stack.get(ModDataComponents.SOCKET_DATA.get());
        if (sd == null || !sd.hasGems()) return false;
        // Ability IDs outside the four constants map to no keyword and report false below.
        String needle = switch (abilityId) {
            case NETHER_STAR -> "nether_star_rune";
            case NETHERITE   -> "netherite_rune";
            case AMETHYST    -> "amethyst_rune";
            case ENDER_PEARL -> "ender_pearl_rune";
            default -> "";
        };
        if (needle.isEmpty()) return false;
        for (String id : sd.gemIds()) {
            // This is a substring match after lowercasing with Locale.ROOT, so case and any
            // namespace prefix don't matter and the default locale has no effect. Null socket
            // entries are skipped.
            if (id != null && id.toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }
}
