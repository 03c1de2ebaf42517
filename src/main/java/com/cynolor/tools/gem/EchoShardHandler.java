/*
 * Restores durability that a main-hand tool loses while an echo_rune gem is socketed in it,
 * working on the server side only. Each player tick compares the held stack's damage value with a
 * remembered baseline and undoes some or all of any increase. A snapshot recorded by the
 * block-break and attack listeners just before use takes precedence over that baseline. Four maps
 * keyed by player UUID hold the state, and damage is only compared when the stack instance is
 * unchanged. Other code can use the public helpers to roll a single prevention or to reset the
 * baseline to a given stack.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforcedtools")
public class EchoShardHandler {

    /**
     * Damage value last seen per player, always written together with lastStackIdentity so a
     * baseline is only trusted for the stack instance it came from.
     */
    private static final Map<UUID, Integer> lastDamage = new HashMap<>();
    private static final Map<UUID, Integer> lastStackIdentity = new HashMap<>();
    /**
     * One-shot snapshots written by prepareVanillaDurabilityProtection and removed by the next
     * tick, whether or not they are used.
     */
    private static final Map<UUID, Integer> pendingPreUseDamage = new HashMap<>();
    private static final Map<UUID, Integer> pendingPreUseIdentity = new HashMap<>();

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().isClientSide()) return;
        prepareVanillaDurabilityProtection(event.getPlayer());
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        prepareVanillaDurabilityProtection(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Non-player entities and the client side are ignored, so the maps only ever hold
        // server-side players.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;

        UUID playerId = player.getUUID();
        ItemStack stack = player.getMainHandItem();

        // Clearing here means a rune tool swapped back in later starts from a fresh baseline
        // instead of a stale one.
        if (stack.isEmpty()) {
            clearPlayer(playerId);
            return;
        }

        if (!hasEchoRune(stack)) {
            clearPlayer(playerId);
            return;
        }

        int currentIdentity = getStackIdentity(stack);
        int currentDamage = stack.getDamageValue();

        // A snapshot taken just before a block break or attack takes precedence over the per-tick tracking
        Integer pendingDamage = pendingPreUseDamage.remove(playerId);
        Integer pendingIdentity = pendingPreUseIdentity.remove(playerId);
        Integer previousDamage;

        // pendingIdentity is unboxed against the int currentIdentity, so this is a numeric
        // comparison and not a reference check.
        if (pendingDamage != null && pendingIdentity != null && pendingIdentity == currentIdentity) {
            previousDamage = pendingDamage;
        } else {
            Integer previousIdentity = lastStackIdentity.get(playerId);
            // On first sighting or after a stack swap, only the baseline is recorded and nothing
            // is restored this tick.
            if (previousIdentity == null || previousIdentity != currentIdentity) {
                lastStackIdentity.put(playerId, currentIdentity);
                lastDamage.put(playerId, currentDamage);
                return;
            }
            previousDamage = lastDamage.get(playerId);
        }

        if (previousDamage == null) {
            lastStackIdentity.put(playerId, currentIdentity);
            lastDamage.put(playerId, currentDamage);
            return;
        }

        // If damage is unchanged or lower (repaired), the baseline just moves to the current
        // value.
        if (currentDamage <= previousDamage) {
            lastStackIdentity.put(playerId, currentIdentity);
            lastDamage.put(playerId, currentDamage);
            return;
        }

        int damageTaken = currentDamage - previousDamage;
        if (damageTaken <= 0) {
            lastStackIdentity.put(playerId, currentIdentity);
            lastDamage.put(playerId, currentDamage);
            return;
        }

        // A mythic echo rune undoes the whole increase and keeps the old damage as the baseline.
        if (hasEchoMythic(stack)) {
            stack.setDamageValue(previousDamage);
            lastStackIdentity.put(playerId, currentIdentity);
            lastDamage.put(playerId, previousDamage);
            return;
        }

        float reductionChance = getEchoReductionChance(stack);
        if (reductionChance <= 0f) {
            lastStackIdentity.put(playerId, currentIdentity);
            lastDamage.put(playerId, currentDamage);
            return;
        }

        // Each point of durability lost gets its own roll to be restored
        int preventedDamage = 0;
        // For example, with 4 points lost at the rare chance of 0.25, each point rolls on its own,
        // so about 1 point is restored on average.
        for (int i = 0; i < damageTaken; i++) {
            if (player.getRandom().nextFloat() < reductionChance) {
                preventedDamage++;
            }
        }

        if (preventedDamage <= 0) {
            lastStackIdentity.put(playerId, currentIdentity);
            lastDamage.put(playerId, currentDamage);
            return;
        }

        // preventedDamage never exceeds damageTaken, so the result stays at or above
        // previousDamage; for example, previous 10, current 13 and prevented 2 give 11.
        int newDamage = Math.max(previousDamage, currentDamage - preventedDamage);
        stack.setDamageValue(newDamage);

        lastStackIdentity.put(playerId, currentIdentity);
        lastDamage.put(playerId, newDamage);
    }

    /**
     * Runs from the break and attack events so the next tick compares against the damage from just
     * before the tool was used, and it also resets the regular baseline.
     */
    private static void prepareVanillaDurabilityProtection(Player player) {
        if (player == null) return;

        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) return;
        if (!hasEchoRune(stack)) return;

        UUID playerId = player.getUUID();
        int identity = getStackIdentity(stack);

        pendingPreUseDamage.put(playerId, stack.getDamageValue());
        pendingPreUseIdentity.put(playerId, identity);

        lastStackIdentity.put(playerId, identity);
        lastDamage.put(playerId, stack.getDamageValue());
    }

    /**
     * Makes one roll per call rather than one per point; mythic always prevents, and a null player
     * or an empty stack never does.
     */
    public static boolean shouldPreventDurabilityDamage(Player player, ItemStack stack) {
        if (player == null) return false;
        if (stack == null || stack.isEmpty()) return false;

        if (hasEchoMythic(stack)) return true;

        float chance = getEchoReductionChance(stack);
        return chance > 0f && player.getRandom().nextFloat() < chance;
    }

    /**
     * Resets the baseline to the given stack so a later tick does not treat an outside change as
     * new damage; an empty stack drops all state for the player.
     */
    public static void syncTrackedDurability(Player player, ItemStack stack) {
        if (player == null) return;

        UUID playerId = player.getUUID();

        if (stack == null || stack.isEmpty()) {
            clearPlayer(playerId);
            return;
        }

        lastStackIdentity.put(playerId, getStackIdentity(stack));
        lastDamage.put(playerId, stack.getDamageValue());
    }

    /**
     * Uses a substring match, so any gem id containing echo_rune counts, whatever its tier.
     */
    public static boolean hasEchoRune(ItemStack stack) {
        SocketData data = stack.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) return false;

        for (String gemId : data.gemIds()) {
            if (gemId != null && gemId.contains("echo_rune")) return true;
        }

        return false;
    }

    public static boolean hasEchoMythic(ItemStack stack) {
        SocketData data = stack.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) return false;

        for (String gemId : data.gemIds()) {
            // Needs both the echo_rune substring and a mythic suffix on the same gem id.
            if (gemId != null && gemId.contains("echo_rune") && gemId.endsWith("mythic")) return true;
        }

        return false;
    }

    public static float getEchoReductionChance(ItemStack stack) {
        SocketData data = stack.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) return 0f;

        for (String gemId : data.gemIds()) {
            // Only the first echo_rune gem decides the chance, and the loop returns on it; for
            // example, an id ending in _epic gives the tier text epic and a chance of 0.40, while
            // an unknown tier gives 0.
            if (gemId == null || !gemId.contains("echo_rune")) continue;

            String tier = gemId.substring(gemId.lastIndexOf('_') + 1);
            return switch (tier) {
                case "common" -> 0.15f;
                case "rare" -> 0.25f;
                case "epic" -> 0.40f;
                case "legendary" -> 0.60f;
                case "mythic" -> 1.0f;
                default -> 0f;
            };
        }

        return 0f;
    }

    // Distinguishes stack instances so a swapped item is not compared against the previous one's durability
    private static int getStackIdentity(ItemStack stack) {
        return System.identityHashCode(stack);
    }

    /**
     * Removes all four entries so no stale snapshot or baseline outlives the rune tool.
     */
    private static void clearPlayer(UUID playerId) {
        lastDamage.remove(playerId);
        lastStackIdentity.remove(playerId);
        pendingPreUseDamage.remove(playerId);
        pendingPreUseIdentity.remove(playerId);
    }
}
