// Stand-in: net.minecraft.client.resources.model.BakedModel, written from the mod's calls (not the real API).
package net.minecraft.client.resources.model;

import net.minecraft.world.item.Item;

/** The model of an item; here it only names the item. */
public record BakedModel(Item item) {}
