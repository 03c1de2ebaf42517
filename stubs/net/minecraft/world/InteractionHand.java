// Stand-in: Minecraft's hands, written from the mod's calls (not the real API).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
