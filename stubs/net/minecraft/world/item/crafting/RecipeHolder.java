// Stand-in: Minecraft's recipe holder, written from the mod's calls (not the real API).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T>(ResourceLocation id, T value) {
}
