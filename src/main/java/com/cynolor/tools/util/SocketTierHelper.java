package com.cynolor.tools.util;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Utility class for determining the socket tier of an {@link ItemStack}.
 *
 * <p>Uses a static lookup map built once at class load.
 * Any vanilla tool items not in the map fall back to an {@code instanceof} check.
 */
public class SocketTierHelper {

    /**
     * Keyed by Item instance, filled only in the static block and only read afterwards, so class
     * initialisation makes the finished map visible to every thread without locking. Each get() in
     * that block resolves a ModItems entry, so this class must not be loaded before those items
     * exist.
     */
    private static final Map<Item, SocketData.ToolSocketTier> TIER_MAP = new HashMap<>();

    static {
        // ── Iron tools ────────────────────────────────────────────────────────
        TIER_MAP.put(ModItems.REINFORCED_IRON_AXE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_IRON_HOE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_IRON_PICKAXE_V1.get(),SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_IRON_SHOVEL_V1.get(), SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_IRON_AXE_V2.get(),    SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_IRON_HOE_V2.get(),    SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_IRON_PICKAXE_V2.get(),SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_IRON_SHOVEL_V2.get(), SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_IRON_FISHING_ROD.get(),SocketData.ToolSocketTier.ROD_BASE);
        // Every multitool maps to MULTITOOL whatever its material; multitools have no V1/V2 split.
        TIER_MAP.put(ModItems.IRON_MULTITOOL.get(),            SocketData.ToolSocketTier.MULTITOOL);

        // ── Gold tools ────────────────────────────────────────────────────────
        TIER_MAP.put(ModItems.REINFORCED_GOLD_AXE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_HOE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_PICKAXE_V1.get(),SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_SHOVEL_V1.get(), SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_AXE_V2.get(),    SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_HOE_V2.get(),    SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_PICKAXE_V2.get(),SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_SHOVEL_V2.get(), SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_GOLD_FISHING_ROD.get(),SocketData.ToolSocketTier.ROD_BASE);
        TIER_MAP.put(ModItems.GOLD_MULTITOOL.get(),            SocketData.ToolSocketTier.MULTITOOL);

        // ── Diamond tools ─────────────────────────────────────────────────────
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_AXE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_HOE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_PICKAXE_V1.get(),SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_SHOVEL_V1.get(), SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_AXE_V2.get(),    SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_HOE_V2.get(),    SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_PICKAXE_V2.get(),SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_SHOVEL_V2.get(), SocketData.ToolSocketTier.V2_GENERAL);
        TIER_MAP.put(ModItems.REINFORCED_DIAMOND_FISHING_ROD.get(),SocketData.ToolSocketTier.ROD_BASE);
        TIER_MAP.put(ModItems.DIAMOND_MULTITOOL.get(),            SocketData.ToolSocketTier.MULTITOOL);

        // ── Netherite tools ───────────────────────────────────────────────────
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_AXE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_HOE_V1.get(),    SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_PICKAXE_V1.get(),SocketData.ToolSocketTier.V1);
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_SHOVEL_V1.get(), SocketData.ToolSocketTier.V1);
        // Netherite V2 tools get V2_NETHERITE rather than the V2_GENERAL used by iron, gold and
        // diamond; netherite V1 tools stay on the shared V1 tier.
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_AXE_V2.get(),    SocketData.ToolSocketTier.V2_NETHERITE);
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_HOE_V2.get(),    SocketData.ToolSocketTier.V2_NETHERITE);
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_PICKAXE_V2.get(),SocketData.ToolSocketTier.V2_NETHERITE);
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_SHOVEL_V2.get(), SocketData.ToolSocketTier.V2_NETHERITE);
        // Only the netherite rod gets ROD_NETHERITE; the iron, gold and diamond rods share
        // ROD_BASE.
        TIER_MAP.put(ModItems.REINFORCED_NETHERITE_FISHING_ROD.get(),SocketData.ToolSocketTier.ROD_NETHERITE);
        TIER_MAP.put(ModItems.NETHERITE_MULTITOOL.get(),            SocketData.ToolSocketTier.MULTITOOL);
    }

    /**
     * Resolve the {@link SocketData.ToolSocketTier} for the given stack.
     *
     * <p>Checks the pre-built lookup map first, then falls back to an
     * {@code instanceof} check for external vanilla tools, and finally returns
     * {@code null} if the item is not a recognised tool.
     *
     * @param tool the item stack to check (safe to pass an empty stack)
     * @return the tool's socket tier, or {@code null} if not a supported tool
     */
    public static SocketData.ToolSocketTier getTier(ItemStack tool) {
        // An empty stack yields null before any lookup. A null stack is not handled and throws
        // NullPointerException.
        if (tool.isEmpty()) return null;
        // The map is checked first, so a listed item keeps its own tier even if it is also a
        // DiggerItem or FishingRodItem.
        SocketData.ToolSocketTier tier = TIER_MAP.get(tool.getItem());
        if (tier != null) return tier;
        // Any other DiggerItem or FishingRodItem, from the base game or another mod, falls into
        // the single VANILLA_EXTERNAL tier.
        if (isExternalTool(tool)) return SocketData.ToolSocketTier.VANILLA_EXTERNAL;
        // Null means the stack takes no sockets, so callers must check for it.
        return null;
    }

    /** Returns {@code true} for vanilla {@link DiggerItem} or {@link FishingRodItem} instances. */
    private static boolean isExternalTool(ItemStack tool) {
        return tool.getItem() instanceof DiggerItem || tool.getItem() instanceof FishingRodItem;
    }
}
