/*
 * Gives a player extra block and entity interaction range while the main-hand item carries leather
 * runes, checked on every server player tick. The tier bonuses of all socketed leather runes are
 * summed and stored in the player's persistent data. The sum is applied as transient additive
 * modifiers under fixed ids, which are removed and re-added only when the bonus changes or the
 * block modifier has gone missing. Each such update to a positive bonus is shown on the action
 * bar.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class LeatherRuneHandler {

    /**
     * Persistent-data key for the last applied bonus; a missing key reads as 0.0, which matches a
     * player with no bonus.
     */
    private static final String STORED_REACH_KEY = "zrt_leather_rune_reach_bonus";

    private static final ResourceLocation BLOCK_REACH_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "leather_rune_block_reach");

    private static final ResourceLocation ENTITY_REACH_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "leather_rune_entity_reach");

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack mainHand = player.getMainHandItem();
        double reachBonus = getLeatherReachBonus(mainHand);

        double previousBonus = player.getPersistentData().getDouble(STORED_REACH_KEY);

        // The stored bonus survives relogs, the transient modifier does not
        AttributeInstance blockReach = player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
        // Only the block modifier is checked, but both are rewritten together, so a missing block
        // modifier with a positive bonus forces a full reapply even when the stored value matches.
        boolean modifierMissing = reachBonus > 0.0D
                && blockReach != null
                && !blockReach.hasModifier(BLOCK_REACH_MODIFIER_ID);

        // An unchanged bonus with the modifier present skips all work, so attributes and the
        // message are not touched every tick.
        if (Double.compare(reachBonus, previousBonus) == 0 && !modifierMissing) {
            return;
        }

        // The new value is stored before applying, so the next tick compares against it.
        player.getPersistentData().putDouble(STORED_REACH_KEY, reachBonus);

        applyReachModifier(player, reachBonus);

        if (reachBonus > 0.0D) {
            player.displayClientMessage(
                    Component.literal("Tool reach: +" + formatReach(reachBonus)),
                    true
            );
        }
    }

    private static void applyReachModifier(ServerPlayer player, double reachBonus) {
        applyModifier(
                player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE),
                BLOCK_REACH_MODIFIER_ID,
                reachBonus
        );

        applyModifier(
                player.getAttribute(Attributes.ENTITY_INTERACTION_RANGE),
                ENTITY_REACH_MODIFIER_ID,
                reachBonus
        );
    }

    private static void applyModifier(AttributeInstance attribute, ResourceLocation modifierId, double amount) {
        if (attribute == null) {
            return;
        }

        // Removing by id first keeps at most one modifier per attribute, and lets a zero bonus
        // simply clear it.
        attribute.removeModifier(modifierId);

        if (amount <= 0.0D) {
            return;
        }

        attribute.addTransientModifier(new AttributeModifier(
                modifierId,
                amount,
                AttributeModifier.Operation.ADD_VALUE
        ));
    }

    private static double getLeatherReachBonus(ItemStack tool) {
        if (tool == null || tool.isEmpty()) {
            return 0.0D;
        }

        // Fishing rods get no reach, even with leather runes socketed.
        if (tool.getItem() instanceof FishingRodItem) {
            return 0.0D;
        }

        SocketData socketData = tool.get(ModDataComponents.SOCKET_DATA.get());

        if (socketData == null || !socketData.hasGems()) {
            return 0.0D;
        }

        double totalBonus = 0.0D;

        for (String gemId : socketData.gemIds()) {
            // The id is matched as written; only the tier suffix is lowercased before lookup.
            if (gemId == null || !gemId.contains("leather_rune")) {
                continue;
            }

            int lastUnderscore = gemId.lastIndexOf('_');

            if (lastUnderscore == -1 || lastUnderscore >= gemId.length() - 1) {
                continue;
            }

            String tier = gemId.substring(lastUnderscore + 1).toLowerCase(java.util.Locale.ROOT);

            // Example: a common and a mythic rune give 0.5 + 3.0 = 3.5 extra blocks on both
            // ranges.
            totalBonus += switch (tier) {
                case "common" -> 0.5D;
                case "rare" -> 1.0D;
                case "epic" -> 1.5D;
                case "legendary" -> 2.0D;
                case "mythic" -> 3.0D;
                default -> 0.0D;
            };
        }

        return totalBonus;
    }

    private static String formatReach(double value) {
        // Whole values print without decimals, e.g. 2.0 as "+2", and others with one decimal, e.g.
        // "+3.5".
        if (value == Math.floor(value)) {
            return String.valueOf((int) value);
        }

        return String.format(Locale.ROOT, "%.1f", value);
    }
}
