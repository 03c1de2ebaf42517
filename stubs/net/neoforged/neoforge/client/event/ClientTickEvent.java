// Stand-in: net.neoforged.neoforge.client.event.ClientTickEvent, written from the mod's calls (not the real API).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted on the game bus around each client tick (Minecraft.tick). */
public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {}

    public static class Post extends ClientTickEvent {}
}
