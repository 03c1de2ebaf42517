/*
 * Registers two menu types. Their client-side factories rebuild each menu from extra data written
 * into a buffer when the menu is opened. The order of reads in each factory must match the order
 * of writes on the side that opens the menu, or the fields decode wrongly.
 */
package com.cynolor.tools.registry;

import com.cynolor.tools.menu.InfusionMenu;
import com.cynolor.tools.menu.ToolPreviewMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All mod menus (containers) registration.
 */
public final class ModMenuTypes {

	private ModMenuTypes() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "zreinforcedtools");

	public static final DeferredHolder<MenuType<?>, MenuType<InfusionMenu>> INFUSION_MENU = MENUS.register("infusion_menu", () -> {
		return IMenuTypeExtension.create((windowId, inv, buf) -> {
			// Only a block position is read, so the opener must write exactly one position and
			// nothing before it.
			BlockPos pos = buf.readBlockPos();
			return new InfusionMenu(windowId, inv, pos);
		});
	});

	/**
	 * Preview menu for a tool, opened with the tool stack and its inventory slot.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<ToolPreviewMenu>> TOOL_PREVIEW_MENU =
			MENUS.register("tool_preview_menu", () -> {
				// Reads the tool stack first and then the slot as a varint. The optional codec
				// also accepts an empty stack, so the menu can be built without a tool.
				return IMenuTypeExtension.create((windowId, inv, buf) -> {
					// Read the tool ItemStack from buffer
					ItemStack tool = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);

					// Read inventory slot
					int targetInventorySlot = buf.readVarInt();

					return new ToolPreviewMenu(windowId, inv, tool, targetInventorySlot);
				});
			});

	/**
	 * Call this once with the mod event bus so both menu types exist before any screen opens.
	 */
	public static void register(IEventBus bus) {
		MENUS.register(bus);
	}
}
