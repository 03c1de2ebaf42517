// Stand-in: Minecraft's item display contexts, written from the mod's calls (not the real API).
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED, FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND }
