// Stand-in: the statistics the mod awards (not the real API).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final ResourceLocation INTERACT_WITH_CRAFTING_TABLE = ResourceLocation.withDefaultNamespace("interact_with_crafting_table");

    private Stats() {
    }
}
