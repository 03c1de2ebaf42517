package com.cynolor.tools;

import com.cynolor.tools.integration.ReinforcedCraftingInheritanceHandler;
import com.cynolor.tools.registry.ModBlockEntities;
import com.cynolor.tools.registry.ModBlocks;
import com.cynolor.tools.registry.ModCreativeTabs;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.registry.ModItems;
import com.cynolor.tools.registry.ModMenuTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point. The registers are attached to the mod bus while the mod is constructed, before
 * any registry event fires; the @EventBusSubscriber classes are found by the loader.
 */
@Mod("zreinforcedtools")
public class ZReinforcedTools {
    public static final Logger LOGGER = LoggerFactory.getLogger("zreinforcedtools");

    public ZReinforcedTools(IEventBus modEventBus, ModContainer container) {
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        // Common setup runs off the main thread, so the core library hook is added on it.
        modEventBus.addListener(FMLCommonSetupEvent.class,
                event -> event.enqueueWork(ReinforcedCraftingInheritanceHandler::register));
    }
}
