// Stand-in: FML IModBusEvent marker, written from the mod's calls (not the real API).
package net.neoforged.fml.event;

/** Marks events that are posted on a mod's own bus rather than the game bus. */
public interface IModBusEvent {
}
