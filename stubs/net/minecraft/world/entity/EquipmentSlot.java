// Stand-in: Minecraft's equipment slots, written from the mod's calls (not the real API).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
