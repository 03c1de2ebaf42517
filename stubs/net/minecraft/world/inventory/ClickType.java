// Stand-in: Minecraft's slot click kinds, written from the mod's calls (not the real API).
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
