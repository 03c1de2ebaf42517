// Stand-in: Minecraft's tooltip image data marker, written from the mod's calls (not the real API).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
