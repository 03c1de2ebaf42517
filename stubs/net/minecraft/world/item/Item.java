// Stand-in: Minecraft's item, written from the mod's calls (not the real API).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final DataComponentMap components;

    public Item(Properties properties) {
        this.components = properties.components;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    public DataComponentMap components() { return components; }

    @Override
    public Item asItem() { return this; }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes here, even for an item with a food component, where Minecraft starts
        // eating or fails.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }

    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) { return Optional.empty(); }

    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) { return false; }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    /** NeoForge's hook: the damage that really lands when the stack is hurt. */
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<Item> onBroken) {
        return amount;
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    /** Where a tooltip is built: only the registries are offered. */
    public interface TooltipContext {
        /**
         * This empty context still offers registries, where Minecraft's empty context gives null.
         */
        TooltipContext EMPTY = () -> RegistryAccess.INSTANCE;

        HolderLookup.Provider registries();

        /**
         * The level is ignored, so each context offers the same registries; Minecraft takes them
         * from the given level.
         */
        static TooltipContext of(Level level) { return () -> RegistryAccess.INSTANCE; }
    }

    public static class Properties {
        final DataComponentMap components = new DataComponentMap();

        public Properties() {
            components.set(DataComponents.MAX_STACK_SIZE, 64);
            components.set(DataComponents.RARITY, Rarity.COMMON);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        /** Tiered items take the tier's uses unless durability was given. */
        public Properties durabilityIfUnset(int max) { return components.has(DataComponents.MAX_DAMAGE) ? this : durability(max); }

        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }

        /**
         * The item stays able to burn here, where Minecraft adds a fire-resistant component.
         */
        public Properties fireResistant() { return this; }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }
    }
}
