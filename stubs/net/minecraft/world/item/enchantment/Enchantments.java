// Stand-in: the enchantment keys the mod reads; the registry holds them as host data (not the real API).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch");
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = register("luck_of_the_sea");
    public static final ResourceKey<Enchantment> LURE = register("lure");

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.ENCHANTMENT.register(id, new Enchantment(name));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
