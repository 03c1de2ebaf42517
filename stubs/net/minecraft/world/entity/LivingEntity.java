// Stand-in: Minecraft's living entity, written from the mod's calls (not the real API).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    protected final RandomSource random = RandomSource.create();
    private float health = 20.0F;
    /** Host: the items broken in this entity's hands, in order. */
    public final java.util.List<Item> brokenItems = new java.util.ArrayList<>();

    protected LivingEntity(Level level) { super(level); }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public RandomSource getRandom() { return random; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute gets an instance on first use here, while the game returns null for one
        // the entity does not have.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public boolean addEffect(MobEffectInstance effect) {
        // This always replaces an existing effect, while the game's addEffect merges it with the
        // active instance.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // There is no armor or invulnerability time here, and the raw amount comes straight off
        // health.
        health -= amount;
        if (health <= 0) discard();
        return true;
    }

    public void swing(InteractionHand hand) {
    }

    public void onEquippedItemBroken(Item item, EquipmentSlot slot) { brokenItems.add(item); }

    @Override
    public boolean isPickable() { return isAlive(); }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(e -> !e.tick());
    }
}
