// Stand-in: Minecraft's enchantment, written from the mod's calls (not the real API).
package net.minecraft.world.item.enchantment;

public record Enchantment(String name) {
}
