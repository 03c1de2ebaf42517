package com.cynolor.tools.item;

import net.minecraft.world.item.Item;

/**
 * Anvil material that opens one more socket on a tool (handler/AnvilSocketHandler).
 */
public class SocketItem extends Item {
    public SocketItem(Properties properties) {
        super(properties);
    }
}
