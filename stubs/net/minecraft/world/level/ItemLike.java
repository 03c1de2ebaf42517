// Stand-in: Minecraft's item-like view, written from the mod's calls (not the real API).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
