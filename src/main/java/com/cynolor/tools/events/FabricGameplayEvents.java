/*
 * Hooks the gem handlers and passive effects into Fabric's player, tick and connection events.
 * Block breaks go through a cancellable check before the break and a follow-up after it. Block use
 * tries three handlers in a fixed order and stops at the first result that is not
 * class_1269.field_5811. Each server tick first advances the shared AreaBreakQueue and then runs
 * the per-player tick handlers for every listed player. A disconnect drops that player's pending
 * queue entries.
 */
package com.cynolor.tools.events;

import com.cynolor.tools.gem.AmethystFilterBreakHandler;
import com.cynolor.tools.gem.AreaBreakQueue;
import com.cynolor.tools.gem.DiamondRuneHandler;
import com.cynolor.tools.gem.EchoShardHandler;
import com.cynolor.tools.gem.EnderPearlHandler;
import com.cynolor.tools.gem.LeatherRuneHandler;
import com.cynolor.tools.gem.NetherStarHandler;
import com.cynolor.tools.gem.NetheriteRuneHandler;
import com.cynolor.tools.handler.ToolPassiveEffectsHandler;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class FabricGameplayEvents {
    private FabricGameplayEvents() {}

    /**
     * This must be called once during setup, since every call registers another set of listeners.
     */
    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // The break always goes ahead for a world or player that is not the server type, and
            // no handler runs for it.
            if (!(world instanceof net.minecraft.class_3218 serverLevel) || !(player instanceof net.minecraft.class_3222 serverPlayer)) {
                return true;
            }
            // Returning false from a BEFORE listener cancels the break, so the handlers below run
            // only for breaks that pass this filter.
            if (!AmethystFilterBreakHandler.canBreak(serverPlayer, world, pos, state)) {
                return false;
            }

            // These handlers run before the block is gone, so they still see the original state.
            EchoShardHandler.onBlockBreak(player);
            NetheriteRuneHandler.onBlockBreak(serverPlayer, serverLevel, pos, state);
            return true;
        });

        // The AFTER event fires once the block has been broken, so this handler runs only for
        // breaks that were not cancelled above.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world instanceof net.minecraft.class_3218 serverLevel) {
                DiamondRuneHandler.onBlockBreak(serverLevel, player, pos, state);
            }
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // onAttack runs only when world.method_8608() is false. The listener always returns
            // class_1269.field_5811, whatever happens.
            if (!world.method_8608()) {
                EchoShardHandler.onAttack(player);
            }
            return net.minecraft.class_1269.field_5811;
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // A world or player that is not the server type gets class_1269.field_5811 back and no
            // handler runs.
            if (!(world instanceof net.minecraft.class_3218 serverLevel) || !(player instanceof net.minecraft.class_3222 serverPlayer)) {
                return net.minecraft.class_1269.field_5811;
            }

            // The order matters: a result other than class_1269.field_5811 ends the chain, so a
            // later handler never sees a click that an earlier one handled.
            net.minecraft.class_1269 result = NetheriteRuneHandler.onRightClickBlock(serverPlayer, serverLevel, hand, hitResult.method_17777(), hitResult.method_17780());
            if (result != net.minecraft.class_1269.field_5811) {
                return result;
            }
            result = NetherStarHandler.onRightClickBlock(serverPlayer, serverLevel, hand, hitResult.method_17777());
            if (result != net.minecraft.class_1269.field_5811) {
                return result;
            }
            // The last handler's result is returned as it stands, even when it is
            // class_1269.field_5811.
            return EnderPearlHandler.onRightClickBlock(serverPlayer, serverLevel, hand, hitResult.method_17777());
        });

        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (player instanceof net.minecraft.class_3222 serverPlayer) {
                net.minecraft.class_1269 result = EnderPearlHandler.onRightClickItem(serverPlayer, hand);
                // The handler's result is wrapped together with the stack the player holds in that
                // hand.
                return new net.minecraft.class_1271(result, player.method_5998(hand));
            }
            // For a player that is not the server type, method_22430 wraps the stack held in that
            // hand.
            return net.minecraft.class_1271.method_22430(player.method_5998(hand));
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (player instanceof net.minecraft.class_3222 serverPlayer) {
                // The handler's return value is ignored, and the listener always returns
                // class_1269.field_5811.
                EnderPearlHandler.onEntityInteract(serverPlayer, hand);
            }
            return net.minecraft.class_1269.field_5811;
        });

        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (player instanceof net.minecraft.class_3222 serverPlayer) {
                // The handler's result is returned directly, so it decides the outcome of the left
                // click.
                return NetherStarHandler.onLeftClickBlock(serverPlayer, hand);
            }
            return net.minecraft.class_1269.field_5811;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The queue is ticked once per server tick, before any player handler, and the
            // handlers then run in this fixed order for each player.
            AreaBreakQueue.tick();
            for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
                EchoShardHandler.onPlayerTick(player);
                EnderPearlHandler.onPlayerTick(player);
                NetherStarHandler.onPlayerTick(player);
                LeatherRuneHandler.onPlayerTick(player);
                ToolPassiveEffectsHandler.onPlayerTick(player);
            }
        });

        // Dropping the player's entries by method_5667 keeps the queue from working on behalf of
        // someone who has left.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                AreaBreakQueue.cancelPlayer(handler.method_32311().method_5667()));
    }
}
