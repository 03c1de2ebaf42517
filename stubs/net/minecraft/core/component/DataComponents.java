// Stand-in: Minecraft's built-in data components, written from the mod's calls (not the real API).
package net.minecraft.core.component;

import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;

public final class DataComponents {
    /**
     * The entries given null codecs here are neither saved nor sent, while in the game these
     * components have both codecs and enchantments use their own component type rather than a map.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", null, null);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", null, null);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Integer> REPAIR_COST = register("repair_cost", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Rarity> RARITY = register("rarity", null, null);
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC,
            ByteBufCodecs.COMPOUND_TAG.map(CustomData::of, CustomData::copyTag));
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", null, null);
    public static final DataComponentType<Map<Holder<Enchantment>, Integer>> ENCHANTMENTS = register("enchantments", null, null);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> stream) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name),
                DataComponentType.<T>builder().persistent(codec).networkSynchronized(stream).build());
    }
}
