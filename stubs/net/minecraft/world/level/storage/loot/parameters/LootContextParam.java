// Stand-in: Minecraft's loot context parameter, written from the mod's calls (not the real API).
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
