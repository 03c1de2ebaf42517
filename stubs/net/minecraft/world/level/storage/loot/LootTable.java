// Stand-in: Minecraft's loot table as weighted single-item entries (not the real API).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class LootTable {
    private final List<ItemLike> items = new ArrayList<>();
    private final List<Integer> weights = new ArrayList<>();
    private int total;

    /** Host data: adds an entry with its weight. */
    public LootTable add(ItemLike item, int weight) {
        items.add(item);
        weights.add(weight);
        total += weight;
        return this;
    }

    /** One roll: an entry picked by weight, where each point of luck takes 1 off the first entry's weight. */
    public List<ItemStack> getRandomItems(LootParams params) {
        if (items.isEmpty()) return new ArrayList<>();
        int luck = Math.round(params.getLuck());
        int firstWeight = Math.max(1, weights.get(0) - luck);
        int roll = params.getLevel().random.nextInt(total - weights.get(0) + firstWeight);
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            roll -= i == 0 ? firstWeight : weights.get(i);
            if (roll < 0) {
                out.add(new ItemStack(items.get(i)));
                break;
            }
        }
        return out;
    }
}
