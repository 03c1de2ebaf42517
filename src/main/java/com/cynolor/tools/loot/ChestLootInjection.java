/*
 * Adds pools to selected built-in loot tables as they are loaded. A fixed map links each table key
 * to one or more injection table keys under a fixed namespace. The MODIFY listener looks up the
 * key being built and, for each linked injection table, appends a pool whose single entry points
 * at that table.
 */
package com.cynolor.tools.loot;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_55;
import net.minecraft.class_7924;
import net.minecraft.class_83;

public final class ChestLootInjection {
    /**
     * Treasure bag tables, each reused by one or more target keys.
     */
    private static final class_5321<class_52> BAGS_ANCIENT_CITY = injectionTable("inject/treasure_bags/ancient_city");
    private static final class_5321<class_52> BAGS_BASTION = injectionTable("inject/treasure_bags/bastion");
    private static final class_5321<class_52> BAGS_DESERT_PYRAMID = injectionTable("inject/treasure_bags/desert_pyramid");
    private static final class_5321<class_52> BAGS_END_CITY = injectionTable("inject/treasure_bags/end_city");
    private static final class_5321<class_52> BAGS_JUNGLE_TEMPLE = injectionTable("inject/treasure_bags/jungle_temple");
    private static final class_5321<class_52> BAGS_MINESHAFT = injectionTable("inject/treasure_bags/mineshaft");
    private static final class_5321<class_52> BAGS_NETHER_FORTRESS = injectionTable("inject/treasure_bags/nether_fortress");

    /**
     * Upgrade core tables. Some of them share a target with a treasure bag table.
     */
    private static final class_5321<class_52> CORE_DESERT_PYRAMID = injectionTable("inject/upgrade_core/desert_pyramid");
    private static final class_5321<class_52> CORE_END_CITY = injectionTable("inject/upgrade_core/end_city");
    private static final class_5321<class_52> CORE_MINESHAFT = injectionTable("inject/upgrade_core/mineshaft");
    private static final class_5321<class_52> CORE_SIMPLE_DUNGEON = injectionTable("inject/upgrade_core/simple_dungeon");
    private static final class_5321<class_52> CORE_VILLAGE_ARMORER = injectionTable("inject/upgrade_core/village_armorer");
    private static final class_5321<class_52> CORE_VILLAGE_TOOLSMITH = injectionTable("inject/upgrade_core/village_toolsmith");
    private static final class_5321<class_52> CORE_VILLAGE_WEAPONSMITH = injectionTable("inject/upgrade_core/village_weaponsmith");

    /**
     * Map.ofEntries makes the map immutable and throws at class load if it is given a duplicate
     * key. Four keys share BAGS_BASTION, and three targets get two pools, one for bags and one for
     * cores.
     */
    private static final Map<class_5321<class_52>, List<class_5321<class_52>>> INJECTIONS = Map.ofEntries(
            Map.entry(class_39.field_38438, List.of(BAGS_ANCIENT_CITY)),
            Map.entry(class_39.field_24048, List.of(BAGS_BASTION)),
            Map.entry(class_39.field_24049, List.of(BAGS_BASTION)),
            Map.entry(class_39.field_24047, List.of(BAGS_BASTION)),
            Map.entry(class_39.field_24046, List.of(BAGS_BASTION)),
            Map.entry(class_39.field_885, List.of(BAGS_DESERT_PYRAMID, CORE_DESERT_PYRAMID)),
            Map.entry(class_39.field_274, List.of(BAGS_END_CITY, CORE_END_CITY)),
            Map.entry(class_39.field_803, List.of(BAGS_JUNGLE_TEMPLE)),
            Map.entry(class_39.field_472, List.of(BAGS_MINESHAFT, CORE_MINESHAFT)),
            Map.entry(class_39.field_615, List.of(BAGS_NETHER_FORTRESS)),
            Map.entry(class_39.field_356, List.of(CORE_SIMPLE_DUNGEON)),
            Map.entry(class_39.field_17009, List.of(CORE_VILLAGE_ARMORER)),
            Map.entry(class_39.field_17107, List.of(CORE_VILLAGE_TOOLSMITH)),
            Map.entry(class_39.field_434, List.of(CORE_VILLAGE_WEAPONSMITH))
    );

    private ChestLootInjection() {}

    public static void register() {
        // This listener runs once for every loot table key, including ones that are not in the
        // map.
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            List<class_5321<class_52>> additions = INJECTIONS.get(key);
            // Keys that are not in the map get null back here and are left unchanged.
            if (additions == null) {
                return;
            }
            // Each addition becomes its own pool, built with method_32448(1.0f) and a single
            // class_83 entry that refers to the injection key. Existing pools are kept, and the
            // new ones are added after them.
            for (class_5321<class_52> addition : additions) {
                tableBuilder.method_336(class_55.method_347()
                        .method_352(class_44.method_32448(1.0f))
                        .method_351(class_83.method_428(addition)));
            }
        });
    }

    /**
     * Builds a loot table registry key by joining the fixed namespace with the given path. For
     * example, "inject/upgrade_core/mineshaft" becomes that namespace plus that path.
     */
    private static class_5321<class_52> injectionTable(String path) {
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60655("zreinforcedtools", path));
    }
}
