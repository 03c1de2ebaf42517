// Stand-in: net.minecraft.client.ParticleStatus, written from the mod's calls (not the real API).
package net.minecraft.client;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
