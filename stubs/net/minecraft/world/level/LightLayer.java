// Stand-in: Minecraft's light layers, written from the mod's calls (not the real API).
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
