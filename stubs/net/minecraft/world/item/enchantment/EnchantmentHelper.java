// Stand-in: Minecraft's enchantment helper: the fishing bonuses from Luck of the Sea and Lure (not the real API).
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** No enchantment here changes fishing luck. */
    public static int getFishingLuckBonus(ServerLevel level, ItemStack rod, Entity entity) { return 0; }

    /** Seconds Lure takes off the wait; no enchantment here adds any. */
    public static float getFishingTimeReduction(ServerLevel level, ItemStack rod, Entity entity) { return 0.0F; }
}
