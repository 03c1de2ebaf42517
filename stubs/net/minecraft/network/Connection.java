// Stand-in: Minecraft's network connection (one JVM here, so it carries nothing), written from the mod's calls (not the real API).
package net.minecraft.network;

public class Connection {
}
