/*
 * Declares the infusion table block, with strength 5 and no occlusion, and its block item. The
 * item's supplier looks up the block only when items are built, which happens after blocks are
 * registered.
 */
package com.cynolor.tools.registry;

import com.cynolor.tools.block.InfusionTableBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block registry. The table's item goes on ModItems.ITEMS, so ModItems.register attaches it.
 */
public class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("zreinforcedtools");

    /**
     * noOcclusion stops the block from hiding its neighbours' faces, so a shape smaller than a
     * full cube renders without gaps.
     */
    public static final DeferredBlock<InfusionTableBlock> INFUSION_TABLE = BLOCKS.register("infusion_table",
            () -> new InfusionTableBlock(BlockBehaviour.Properties.of()
                    .strength(5.0F).noOcclusion()));

    public static final DeferredItem<BlockItem> INFUSION_TABLE_ITEM = ModItems.ITEMS.register("infusion_table",
            () -> new BlockItem(INFUSION_TABLE.get(), new Item.Properties()));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
