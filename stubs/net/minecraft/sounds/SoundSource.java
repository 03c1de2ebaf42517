// Stand-in: Minecraft's sound categories, written from the mod's calls (not the real API).
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, PLAYERS, NEUTRAL, AMBIENT }
