// Stand-in: Minecraft's item stack, written from the mod's calls (not the real API).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Item id, count and the components that differ from the item's defaults; empty allowed. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
                if (stack.isEmpty()) return;
                // The item goes as its id text, where Minecraft writes the registry's numeric id;
                // only components present with a value unlike the item's are sent, so a removed
                // default is not recorded as Minecraft's component patch would record it.
                buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
                List<Map.Entry<DataComponentType<?>, Object>> changed = stack.changedComponents();
                changed.removeIf(e -> e.getKey().streamCodec() == null);
                buf.writeVarInt(changed.size());
                for (Map.Entry<DataComponentType<?>, Object> e : changed) {
                    buf.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString());
                    encodeComponent(buf, e.getKey(), e.getValue());
                }
            },
            buf -> {
                int count = buf.readVarInt();
                if (count <= 0) return EMPTY;
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), count);
                int n = buf.readVarInt();
                for (int i = 0; i < n; i++) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buf.readUtf()));
                    stack.components.asMap().put(type, type.streamCodec().decode(buf));
                }
                return stack;
            });
    /**
     * Empty stacks pass both ways here, where Minecraft's non-optional codec refuses to encode or
     * decode them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    private final Item item;
    private final DataComponentMap components;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new DataComponentMap() : new DataComponentMap(this.item.components());
    }

    public ItemStack(Holder<Item> item) { this(item.value()); }

    @SuppressWarnings("unchecked")
    private static <T> void encodeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        ((StreamCodec<? super RegistryFriendlyByteBuf, T>) type.streamCodec()).encode(buf, (T) value);
    }

    private List<Map.Entry<DataComponentType<?>, Object>> changedComponents() {
        List<Map.Entry<DataComponentType<?>, Object>> out = new ArrayList<>();
        Map<DataComponentType<?>, Object> proto = item.components().asMap();
        for (Map.Entry<DataComponentType<?>, Object> e : components.asMap().entrySet()) {
            if (!Objects.equals(proto.get(e.getKey()), e.getValue())) out.add(Map.entry(e.getKey(), e.getValue()));
        }
        return out;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { count += n; }

    public void shrink(int n) { count -= n; }

    public ItemStack split(int n) {
        int taken = Math.min(n, count);
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, n);
        out.components.asMap().clear();
        out.components.asMap().putAll(components.asMap());
        return out;
    }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }

    public <T> T get(DataComponentType<? extends T> type) { return components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = components.get(type);
        return value != null ? value : fallback;
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked") DataComponentType<T> t = (DataComponentType<T>) type;
        T old = components.get(t);
        components.set(t, value);
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = components.get(type);
        components.asMap().remove(type);
        return old;
    }

    public boolean has(DataComponentType<?> type) { return components.has(type); }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    /**
     * No unbreakable component is checked here, unlike Minecraft.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    public int getDamageValue() { return Math.max(0, getOrDefault(DataComponents.DAMAGE, 0)); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }

    /** Damage through the item's NeoForge hook; a stack that runs out breaks and calls onBroken. */
    public void hurtAndBreak(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBroken) {
        if (!isDamageableItem() || (entity instanceof Player p && p.getAbilities().instabuild)) return;
        // Unbreaking and other enchantments never lower the amount here, as Minecraft's
        // enchantment processing would before this hook.
        int applied = getItem().damageItem(this, amount, entity, onBroken);
        if (applied <= 0) return;
        int damage = getDamageValue() + applied;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBroken.accept(broken);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (entity.level() instanceof ServerLevel level) {
            hurtAndBreak(amount, level, entity, broken -> entity.onEquippedItemBroken(broken, slot));
        }
    }

    /**
     * Enchantment never raises the rarity here, where Minecraft lifts common and uncommon to rare
     * and rare to epic.
     */
    public Rarity getRarity() { return getOrDefault(DataComponents.RARITY, Rarity.COMMON); }

    /**
     * A custom name component is ignored here; Minecraft shows it first.
     */
    public Component getHoverName() { return getItem().getName(this); }

    /** The name as shown: the rarity colours it unless the item's name has a colour of its own. */
    public Component getStyledHoverName() {
        MutableComponent name = getHoverName().copy();
        return name.getStyle().color() == null ? name.withStyle(getRarity().color()) : name;
    }

    public Optional<TooltipComponent> getTooltipImage() { return getItem().getTooltipImage(this); }

    /** Name, the item's own lines, then the ItemTooltipEvent, as the game builds a tooltip. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getStyledHoverName());
        // Only these lines are built, where Minecraft also adds lines such as enchantments,
        // attribute modifiers and, for advanced tooltips, the item id.
        getItem().appendHoverText(this, context, lines, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }

    public void mineBlock(net.minecraft.world.level.Level level, BlockState state, net.minecraft.core.BlockPos pos, Player player) {
        // The result is dropped here; Minecraft awards the item-used stat when it is true.
        getItem().mineBlock(this, level, state, pos, player);
    }

    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }

    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    public Map<Holder<Enchantment>, Integer> enchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, Map.of()); }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchantments().entrySet()) {
            if (e.getKey().value() == enchantment.value()) return e.getValue();
        }
        return 0;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> map = new HashMap<>(enchantments());
        map.put(enchantment, level);
        set(DataComponents.ENCHANTMENTS, map);
    }

    public boolean isEnchanted() { return !enchantments().isEmpty(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    /** Saves id, count and the changed components that have a persistent codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // An empty stack is still written here, as air with count 0, where Minecraft throws.
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag comps = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> e : changedComponents()) {
            if (e.getKey().codec() == null) continue;
            comps.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(),
                    ((com.mojang.serialization.Codec) e.getKey().codec()).encode(e.getValue()));
        }
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        ItemStack stack = parseOptional(registries, (CompoundTag) tag);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty() || !tag.contains("id")) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))), tag.getInt("count"));
        CompoundTag comps = tag.getCompound("components");
        for (String key : comps.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) stack.components.asMap().put(type, type.codec().decode(comps.get(key)));
        }
        return stack;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
