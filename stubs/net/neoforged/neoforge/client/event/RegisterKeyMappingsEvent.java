// Stand-in: net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent, written from the mod's calls (not the real API).
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    /** Host: the mappings the mod registered (what the controls screen would list). */
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    public void register(KeyMapping mapping) {
        if (!MAPPINGS.contains(mapping)) MAPPINGS.add(mapping);
    }
}
