// Stand-in: Minecraft's loot tables registry, with a small fishing table as host data (not the real API).
package net.minecraft.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    private final Map<ResourceKey<LootTable>, LootTable> tables = Map.of(BuiltInLootTables.FISHING, new LootTable()
            .add(Items.COD, 60).add(Items.SALMON, 25).add(Items.TROPICAL_FISH, 2).add(Items.PUFFERFISH, 13)
            .add(Items.LILY_PAD, 17).add(Items.BOWL, 10).add(Items.LEATHER, 10).add(Items.ROTTEN_FLESH, 10)
            .add(Items.STICK, 5).add(Items.STRING, 5).add(Items.BONE, 10).add(Items.INK_SAC, 1)
            .add(Items.TRIPWIRE_HOOK, 10).add(Items.NAME_TAG, 1).add(Items.SADDLE, 1).add(Items.NAUTILUS_SHELL, 1));

    /**
     * An unknown key gives a new empty table here, where the game returns its one shared empty
     * table.
     */
    public LootTable getLootTable(ResourceKey<LootTable> key) { return tables.getOrDefault(key, new LootTable()); }
}
