// Stand-in: Minecraft's item attribute modifiers, written from the mod's calls (not the real API).
package net.minecraft.world.item.component;

/** The attack damage and attack speed a tool adds while held in the main hand. */
public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
}
