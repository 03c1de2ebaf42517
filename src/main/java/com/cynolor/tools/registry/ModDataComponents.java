/*
 * Registers two item data component types, socket data and tool ability data, under the
 * zreinforcedtools namespace. Each one is saved with the item stack and sent to clients, using the
 * codecs its own class supplies.
 */
package com.cynolor.tools.registry;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.component.ToolAbilityData;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {

    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "zreinforcedtools");

    /**
     * persistent makes the value part of the saved item stack, so changing SocketData.CODEC
     * changes how existing items load. networkSynchronized sends the value to clients along with
     * the stack.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SocketData>> SOCKET_DATA =
            DATA_COMPONENTS.register("socket_data",
                    () -> DataComponentType.<SocketData>builder()
                            .persistent(SocketData.CODEC)
                            .networkSynchronized(SocketData.STREAM_CODEC)
                            .build());

    /**
     * Follows the same pattern as SOCKET_DATA, using the codecs from ToolAbilityData.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ToolAbilityData>> TOOL_ABILITY_DATA =
            DATA_COMPONENTS.register("tool_ability_data",
                    () -> DataComponentType.<ToolAbilityData>builder()
                            .persistent(ToolAbilityData.CODEC)
                            .networkSynchronized(ToolAbilityData.STREAM_CODEC)
                            .build());

    private ModDataComponents() {
    }

    /**
     * Must run on the mod bus before any item stack reads or sets these components.
     */
    public static void register(IEventBus eventBus) {
        DATA_COMPONENTS.register(eventBus);
    }
}
