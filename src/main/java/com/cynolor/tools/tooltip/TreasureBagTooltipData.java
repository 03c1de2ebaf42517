package com.cynolor.tools.tooltip;

import com.cynolor.tools.item.TreasureBagItem;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

/**
 * Simple data carrier for treasure bag tooltip.
 */
public record TreasureBagTooltipData(TreasureBagItem.BagTier tier) implements TooltipComponent {}
