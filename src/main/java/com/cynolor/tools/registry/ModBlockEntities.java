/*
 * Registers the one block entity type under the zreinforcedtools namespace and binds it to the
 * infusion table block. register must be given the mod event bus, or the type is never created.
 */
package com.cynolor.tools.registry;

import com.cynolor.tools.blockentity.InfusionTableBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

	private ModBlockEntities() {
	}

	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "zreinforcedtools");

	/**
	 * The supplier runs at registry time and reads ModBlocks.INFUSION_TABLE, so that block must
	 * already be registered. build(null) passes no data fixer type.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InfusionTableBlockEntity>> INFUSION_TABLE_BE = BLOCK_ENTITIES.register(
			"infusion_table_be",
			() -> BlockEntityType.Builder.of(InfusionTableBlockEntity::new, ModBlocks.INFUSION_TABLE.get()).build(null));

	public static void register(IEventBus bus) {
		BLOCK_ENTITIES.register(bus);
	}
}
