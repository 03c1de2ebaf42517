// Stand-in: the loot parameter sets the mod names (not the real API).
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final String FISHING = "fishing";

    private LootContextParamSets() {
    }
}
