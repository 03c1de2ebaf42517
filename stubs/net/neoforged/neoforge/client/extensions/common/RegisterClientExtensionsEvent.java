// Stand-in: net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent, written from the mod's calls (not the real API).
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    /** Host: block -> its client extensions. */
    public static final Map<Block, IClientBlockExtensions> BLOCKS = new HashMap<>();

    public void registerBlock(IClientBlockExtensions extensions, Block... blocks) {
        for (Block block : blocks) BLOCKS.put(block, extensions);
    }
}
