// Stand-in: the core library's items the mod uses (materials, condensed amethyst, the reinforced book).
package com.zander.zandercore.registry;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("zandercore");
    public static final DeferredItem<Item> CONDENSED_AMETHYST = ITEMS.register("condensed_amethyst", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_BOOK = ITEMS.register("reinforced_book", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> REINFORCED_IRON_INGOT_V1 = ITEMS.register("reinforced_iron_ingot_v1", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_IRON_INGOT_V2 = ITEMS.register("reinforced_iron_ingot_v2", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_GOLD_INGOT_V1 = ITEMS.register("reinforced_gold_ingot_v1", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_GOLD_INGOT_V2 = ITEMS.register("reinforced_gold_ingot_v2", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V1 = ITEMS.register("reinforced_diamond_v1", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V2 = ITEMS.register("reinforced_diamond_v2", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_NETHERITE_INGOT_V1 = ITEMS.register("reinforced_netherite_ingot_v1", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_NETHERITE_INGOT_V2 = ITEMS.register("reinforced_netherite_ingot_v2", () -> new Item(new Item.Properties()));

    private ModItems() {
    }
}
