/*
 * Raises the XP a player gains from picking up an orb when the main-hand item has
 * heart_of_the_sea_rune gems socketed. The percent bonuses of all such gems are summed, and the
 * extra XP is granted on its own through giveExperiencePoints while the orb keeps its normal
 * value. Whole hundreds of percent multiply the orb value, and any fraction of a point left over
 * becomes a percent chance of one extra point.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.Locale;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

@EventBusSubscriber(modid = "zreinforcedtools")
public class HeartOfTheSeaHandler {

    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        ItemStack tool = player.getMainHandItem();

        if (tool.isEmpty()) return;

        SocketData data = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) return;

        int bonusPercent = getTotalXpBonusPercent(data);
        if (bonusPercent <= 0) return;

        int original = event.getOrb().value;
        // Orbs with a value of zero or less produce no bonus.
        if (original <= 0) return;

        // The bonus is given to the player, not written to the orb: a merged orb keeps its value for
        // its later pieces.
        int modified = applyXpBonusWithDecimalChance(player, original, bonusPercent);
        // Only the difference is granted, because the orb's own value is still collected by the
        // normal pickup.
        player.giveExperiencePoints(modified - original);
    }

    private static int getTotalXpBonusPercent(SocketData data) {
        int bonusPercent = 0;

        for (String gemId : data.gemIds()) {
            if (gemId == null) continue;

            // Lowercasing lets ids match whatever their letter case.
            String clean = gemId.toLowerCase(Locale.ROOT);
            if (!clean.contains("heart_of_the_sea_rune")) continue;

            String tier = extractTier(clean);

            bonusPercent += switch (tier) {
                case "common" -> 8;
                case "rare" -> 15;
                case "epic" -> 25;
                case "legendary" -> 40;
                case "mythic" -> 70;
                default -> 0;
            };
        }

        return bonusPercent;
    }

    // The fractional part of the bonus becomes a percent chance of one extra XP point
    private static int applyXpBonusWithDecimalChance(Player player, int original, int bonusPercent) {
        // Example: an orb of 7 with 110% (legendary + mythic) gives a multiplier of 1 and a
        // remainder of 10, so the bonus is 7 and decimalPoints is 70. That adds no whole point, so
        // there is a 70% chance of one more, for a total of 14 or 15.
        int guaranteedMultiplier = bonusPercent / 100;
        int remainderPercent = bonusPercent % 100;

        // The long arithmetic keeps a large orb value times the percent from overflowing int.
        long bonus = (long) original * (long) guaranteedMultiplier;

        long decimalPoints = (long) original * (long) remainderPercent;
        bonus += decimalPoints / 100L;
        int decimalRoll = (int) (decimalPoints % 100L);

        if (decimalRoll > 0 && player.level().random.nextInt(100) < decimalRoll) {
            bonus += 1L;
        }

        long modified = original + bonus;

        // The result is capped at the int maximum before it is narrowed.
        if (modified > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        return (int) modified;
    }

    private static String extractTier(String gemId) {
        if (gemId == null || gemId.isBlank()) return "";

        int lastUnderscore = gemId.lastIndexOf('_');
        // When there is no underscore or the underscore is last, an empty tier is returned, and it
        // falls to the zero-bonus default.
        if (lastUnderscore == -1 || lastUnderscore >= gemId.length() - 1) {
            return "";
        }

        return gemId.substring(lastUnderscore + 1);
    }
}
