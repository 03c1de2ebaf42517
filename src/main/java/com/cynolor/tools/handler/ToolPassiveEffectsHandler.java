/*
 * Applies per-tier passive bonuses to a player, based on the reinforced V2 tool in their main
 * hand. On each server-side player tick, the held stack is mapped to a ToolPassive through
 * getPassive. Then one attribute modifier is added or refreshed for the matching tier, and the
 * other two are removed, so switching tools swaps bonuses within one tick. The diamond passive
 * works through the break-speed event instead, by dividing out the mining fatigue slowdown. The
 * three fixed modifier ids let a later tick find and remove a bonus placed by an earlier one.
 */
package com.cynolor.tools.handler;

import com.cynolor.tools.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public final class ToolPassiveEffectsHandler {
    /**
     * Each id keys one modifier on its attribute, so passing the same id every tick updates the
     * existing bonus instead of stacking a new copy.
     */
    private static final ResourceLocation IRON_GUARD_ID =
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "passive_iron_guard");
    private static final ResourceLocation LIGHTWEIGHT_HANDLE_ID =
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "passive_lightweight_handle");
    private static final ResourceLocation STURDY_STANCE_ID =
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "passive_sturdy_stance");

    private static final double IRON_ARMOR_BONUS = 10.0D;
    /**
     * This is applied with ADD_MULTIPLIED_TOTAL, so a total movement speed of 0.1 becomes 0.1 ×
     * 1.15 = 0.115.
     */
    private static final double GOLD_MOVEMENT_BONUS = 0.15D;
    private static final double NETHERITE_KNOCKBACK_RESISTANCE = 5.0D;

    private ToolPassiveEffectsHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Attributes are changed only on the server; client-side ticks return before touching any
        // modifier.
        if (player.level().isClientSide) {
            return;
        }

        ItemStack mainHand = player.getMainHandItem();
        ToolPassive passive = getPassive(mainHand);

        // All three calls run on every tick, and each gets a flag that can be true for at most one
        // passive. As a result, at most one bonus is present and the rest are removed, and NONE
        // clears all three.
        updateAttributeModifier(
                player.getAttribute(Attributes.ARMOR),
                IRON_GUARD_ID,
                passive == ToolPassive.IRON,
                IRON_ARMOR_BONUS,
                AttributeModifier.Operation.ADD_VALUE);

        updateAttributeModifier(
                player.getAttribute(Attributes.MOVEMENT_SPEED),
                LIGHTWEIGHT_HANDLE_ID,
                passive == ToolPassive.GOLD,
                GOLD_MOVEMENT_BONUS,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        updateAttributeModifier(
                player.getAttribute(Attributes.KNOCKBACK_RESISTANCE),
                STURDY_STANCE_ID,
                passive == ToolPassive.NETHERITE,
                NETHERITE_KNOCKBACK_RESISTANCE,
                AttributeModifier.Operation.ADD_VALUE);
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (player == null) {
            return;
        }

        ItemStack mainHand = player.getMainHandItem();
        if (getPassive(mainHand) != ToolPassive.DIAMOND) {
            return;
        }

        // Without mining fatigue there is no slowdown to undo, so the speed is left as it is.
        MobEffectInstance miningFatigue = player.getEffect(MobEffects.DIG_SLOWDOWN);
        if (miningFatigue == null) {
            return;
        }

        // With amplifier 0 the divisor is 0.3, so a speed of 3.0 becomes 10.0. With amplifier 1 it
        // is 0.09, so 0.27 becomes 3.0. The non-positive check keeps the division from running on
        // a zero or negative divisor.
        float penalty = getMiningFatiguePenalty(miningFatigue.getAmplifier());
        if (penalty <= 0.0F) {
            return;
        }

        // Undo the mining fatigue slowdown for diamond tools
        event.setNewSpeed(event.getNewSpeed() / penalty);
    }

    /**
     * Adds or updates the modifier when shouldHave is true, and otherwise removes it only if it is
     * present. A null attribute instance makes the call a no-op. Because onPlayerTick calls this
     * every tick, the transient modifier is put back continuously rather than relied on to
     * persist.
     */
    private static void updateAttributeModifier(
            AttributeInstance attribute,
            ResourceLocation id,
            boolean shouldHave,
            double amount,
            AttributeModifier.Operation operation) {
        if (attribute == null) {
            return;
        }

        if (shouldHave) {
            attribute.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
            return;
        }

        if (attribute.hasModifier(id)) {
            attribute.removeModifier(id);
        }
    }

    /**
     * Maps a mining fatigue amplifier to the divisor used by onBreakSpeed. Amplifiers of 3 and
     * above, and any negative value, fall to the default of 0.00081.
     */
    private static float getMiningFatiguePenalty(int amplifier) {
        return switch (amplifier) {
            case 0 -> 0.3F;
            case 1 -> 0.09F;
            case 2 -> 0.0027F;
            default -> 0.00081F;
        };
    }

    /**
     * Compares the stack's item by identity against the sixteen V2 registry entries, four tools
     * per tier. A null or empty stack, or any other item including non-V2 reinforced tools, gives
     * NONE.
     */
    public static ToolPassive getPassive(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return ToolPassive.NONE;
        }

        Item item = stack.getItem();
        if (item == ModItems.REINFORCED_IRON_AXE_V2.get()
                || item == ModItems.REINFORCED_IRON_HOE_V2.get()
                || item == ModItems.REINFORCED_IRON_PICKAXE_V2.get()
                || item == ModItems.REINFORCED_IRON_SHOVEL_V2.get()) {
            return ToolPassive.IRON;
        }
        if (item == ModItems.REINFORCED_GOLD_AXE_V2.get()
                || item == ModItems.REINFORCED_GOLD_HOE_V2.get()
                || item == ModItems.REINFORCED_GOLD_PICKAXE_V2.get()
                || item == ModItems.REINFORCED_GOLD_SHOVEL_V2.get()) {
            return ToolPassive.GOLD;
        }
        if (item == ModItems.REINFORCED_DIAMOND_AXE_V2.get()
                || item == ModItems.REINFORCED_DIAMOND_HOE_V2.get()
                || item == ModItems.REINFORCED_DIAMOND_PICKAXE_V2.get()
                || item == ModItems.REINFORCED_DIAMOND_SHOVEL_V2.get()) {
            return ToolPassive.DIAMOND;
        }
        if (item == ModItems.REINFORCED_NETHERITE_AXE_V2.get()
                || item == ModItems.REINFORCED_NETHERITE_HOE_V2.get()
                || item == ModItems.REINFORCED_NETHERITE_PICKAXE_V2.get()
                || item == ModItems.REINFORCED_NETHERITE_SHOVEL_V2.get()) {
            return ToolPassive.NETHERITE;
        }

        return ToolPassive.NONE;
    }

    /**
     * Each passive carries a name key and an effect key; NONE uses empty strings for both.
     */
    public enum ToolPassive {
        NONE("", ""),
        IRON("tooltip.zreinforcedtools.passive.iron.name",
                "tooltip.zreinforcedtools.passive.iron.effect"),
        GOLD("tooltip.zreinforcedtools.passive.gold.name",
                "tooltip.zreinforcedtools.passive.gold.effect"),
        DIAMOND("tooltip.zreinforcedtools.passive.diamond.name",
                "tooltip.zreinforcedtools.passive.diamond.effect"),
        NETHERITE("tooltip.zreinforcedtools.passive.netherite.name",
                "tooltip.zreinforcedtools.passive.netherite.effect");

        private final String nameKey;
        private final String effectKey;

        ToolPassive(String nameKey, String effectKey) {
            this.nameKey = nameKey;
            this.effectKey = effectKey;
        }

        public String nameKey() {
            return nameKey;
        }

        public String effectKey() {
            return effectKey;
        }
    }
}
