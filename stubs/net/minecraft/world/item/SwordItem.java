// Stand-in: Minecraft's sword, written from the mod's calls (not the real API).
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
