// Stand-in: Minecraft's tiered item, written from the mod's calls (not the real API).
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.durabilityIfUnset(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
}
