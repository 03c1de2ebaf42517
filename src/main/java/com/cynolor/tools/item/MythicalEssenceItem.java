package com.cynolor.tools.item;

import net.minecraft.world.item.Item;

/**
 * Anvil material that turns a legendary rune into its mythic tier (handler/AnvilMythicHandler).
 */
public class MythicalEssenceItem extends Item {
    public MythicalEssenceItem(Properties properties) {
        super(properties);
    }
}
