// Stand-in: NeoForge's payload registration event (mod bus), written from the mod's calls (not the real API).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** A new event starts a new registration round: earlier registrations are forgotten. */
    public RegisterPayloadHandlersEvent() { PayloadRegistrar.reset(); }

    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(version); }
}
