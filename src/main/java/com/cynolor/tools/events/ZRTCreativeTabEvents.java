/*
 * Adds the Infusion Table item to the ZC_TABLES creative tab, placed directly before the
 * Reinforced Book entry, when that tab's contents are built on the mod event bus.
 */
package com.cynolor.tools.events;

import com.cynolor.tools.registry.ModBlocks;
import com.zander.zandercore.registry.ModCreativeTabs;
import com.zander.zandercore.registry.ModItems;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Añade la Infusion Table a la pestaña de mesas (ZC_TABLES),
 * justo antes del Reinforced Book.
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.MOD)
public class ZRTCreativeTabEvents {

    @SubscribeEvent
    public static void addToZanderCoreTabs(BuildCreativeModeTabContentsEvent event) {
        // Other tabs are skipped. The new entry appears both in the tab itself and in the search
        // tab.
        if (event.getTabKey() == ModCreativeTabs.ZC_TABLES.getKey()) {
            event.insertBefore(
                    new ItemStack(ModItems.REINFORCED_BOOK.get()),
                    new ItemStack(ModBlocks.INFUSION_TABLE_ITEM.get()),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
            );
        }
    }
}
