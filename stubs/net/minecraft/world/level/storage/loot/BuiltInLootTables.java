// Stand-in: the built-in loot table keys the mod reads (not the real API).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> FISHING = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_table")),
            ResourceLocation.withDefaultNamespace("gameplay/fishing"));

    private BuiltInLootTables() {
    }
}
