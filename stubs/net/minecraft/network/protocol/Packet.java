// Stand-in: Minecraft's packet, written from the mod's calls (not the real API).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
