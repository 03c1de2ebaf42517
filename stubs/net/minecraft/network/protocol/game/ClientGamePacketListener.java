// Stand-in: Minecraft's client game packet listener (a type marker here), written from the mod's calls (not the real API).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
