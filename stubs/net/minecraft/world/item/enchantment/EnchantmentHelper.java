// Stand-in: Minecraft's enchantment helper: the fishing bonuses from Luck of the Sea and Lure (not the real API).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** Luck of the Sea: one luck a level. */
    public static int getFishingLuckBonus(ServerLevel level, ItemStack rod, Entity entity) { return levelOf(level, rod, Enchantments.LUCK_OF_THE_SEA); }

    /** Seconds Lure takes off the wait: 5 a level. */
    public static float getFishingTimeReduction(ServerLevel level, ItemStack rod, Entity entity) { return 5.0F * levelOf(level, rod, Enchantments.LURE); }

    private static int levelOf(ServerLevel level, ItemStack stack, ResourceKey<Enchantment> key) {
        return stack.getEnchantmentLevel(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key));
    }
}
