/*
 * Queues extra block breaks for each player and carries them out in batches on each server tick.
 * enqueue and enqueueAll take a snapshot of the player's selected slot, the tool's registry id and
 * the stack's identity hash. Each job checks that snapshot again before it breaks anything. tick
 * drains every player's FIFO queue up to the batch size of its head job, and a job that returns
 * CANCEL_QUEUE throws away the rest of that player's queue. While a job drops and removes its
 * block, the player is flagged in PROCESSING_EXTRA_BREAKS, which isProcessingExtraBreak exposes;
 * logout clears both maps.
 */
package com.cynolor.tools.gem;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class AreaBreakQueue {

    /**
     * FIFO of pending jobs per player; tick removes the entry once the queue empties or is
     * cancelled, and cancelPlayer removes it directly.
     */
    private static final Map<UUID, Queue<BreakJob>> PENDING_JOBS = new HashMap<>();
    /**
     * Holds a player only during the drop, removal and durability step of a running job; execute's
     * try/finally adds and removes the entry.
     */
    private static final Set<UUID> PROCESSING_EXTRA_BREAKS = new HashSet<>();

    /**
     * Does nothing for any null argument or an empty tool. A blocksPerTick of 0 or less is stored
     * as 1, and pos.immutable() keeps the job from moving if the caller later changes a mutable
     * position.
     */
    public static void enqueue(UUID playerId,
                               ServerLevel level,
                               BlockPos pos,
                               Player player,
                               ItemStack tool,
                               int blocksPerTick) {
        if (playerId == null || level == null || pos == null || player == null || tool == null || tool.isEmpty()) {
            return;
        }

        // Taken now so execute can check that the breaks still come from this exact stack in this
        // slot.
        int sourceSlot = getSelectedSlot(player);
        String expectedToolId = getItemId(tool);
        int expectedStackIdentity = getStackIdentity(tool);

        PENDING_JOBS.computeIfAbsent(playerId, ignored -> new LinkedList<>())
                .add(new BreakJob(
                        level,
                        pos.immutable(),
                        playerId,
                        sourceSlot,
                        expectedToolId,
                        expectedStackIdentity,
                        Math.max(1, blocksPerTick)
                ));
    }

    /**
     * Every position shares one snapshot and one clamped speed. Null positions are skipped, and
     * duplicates are queued twice; the second copy finds air, returns CONTINUE and still uses up
     * one place in that tick's batch.
     */
    public static void enqueueAll(UUID playerId,
                                  ServerLevel level,
                                  Collection<BlockPos> positions,
                                  Player player,
                                  ItemStack tool,
                                  int blocksPerTick) {
        if (playerId == null || level == null || positions == null || positions.isEmpty()) {
            return;
        }

        if (player == null || tool == null || tool.isEmpty()) {
            return;
        }

        int sourceSlot = getSelectedSlot(player);
        String expectedToolId = getItemId(tool);
        int expectedStackIdentity = getStackIdentity(tool);
        int safeBlocksPerTick = Math.max(1, blocksPerTick);

        Queue<BreakJob> queue = PENDING_JOBS.computeIfAbsent(playerId, ignored -> new LinkedList<>());

        for (BlockPos pos : positions) {
            if (pos == null) {
                continue;
            }

            queue.add(new BreakJob(
                    level,
                    pos.immutable(),
                    playerId,
                    sourceSlot,
                    expectedToolId,
                    expectedStackIdentity,
                    safeBlocksPerTick
            ));
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tick();
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cancelPlayer(event.getEntity().getUUID());
    }

    public static boolean isProcessingExtraBreak(UUID playerId) {
        return playerId != null && PROCESSING_EXTRA_BREAKS.contains(playerId);
    }

    /**
     * Example: five jobs at speed 2 run as 2, 2, then 1, and the player's entry is removed on the
     * third tick. For jobs at speeds 3, 3, 5, the first tick runs the two speed-3 jobs and stops
     * at the speed-5 job, which leads the next tick's batch.
     */
    public static void tick() {
        if (PENDING_JOBS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Queue<BreakJob>>> iterator = PENDING_JOBS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Queue<BreakJob>> entry = iterator.next();

            Queue<BreakJob> queue = entry.getValue();
            if (queue == null || queue.isEmpty()) {
                iterator.remove();
                continue;
            }

            BreakJob firstPeek = queue.peek();
            // The batch size comes from the head job, so the first job always matches it.
            int blocksPerTick = firstPeek == null ? 1 : Math.max(1, firstPeek.blocksPerTick());
            int broken = 0;
            boolean removePlayer = false;

            while (!queue.isEmpty() && broken < blocksPerTick) {
                BreakJob job = queue.peek();

                if (job == null) {
                    queue.poll();
                    broken++;
                    continue;
                }

                // A job with a different speed starts a new batch on the next tick
                if (Math.max(1, job.blocksPerTick()) != blocksPerTick && broken > 0) {
                    break;
                }

                // The job is taken off before it runs, so a cancelling job is consumed too;
                // removePlayer then drops everything left.
                queue.poll();

                BreakResult result = job.execute();

                if (result == BreakResult.CANCEL_QUEUE) {
                    removePlayer = true;
                    break;
                }

                // Skipped jobs (air, unbreakable or protected) also return CONTINUE, so they count
                // toward the batch.
                broken++;
            }

            if (removePlayer || queue.isEmpty()) {
                // Removal goes through the iterator because changing PENDING_JOBS directly during
                // the loop would break iteration.
                iterator.remove();
            }
        }
    }

    public static void cancelPlayer(UUID playerId) {
        PENDING_JOBS.remove(playerId);
        PROCESSING_EXTRA_BREAKS.remove(playerId);
    }

    private static int getSelectedSlot(Player player) {
        return player.getInventory().selected;
    }

    /**
     * Checks only the main items list; an out-of-range slot yields EMPTY, which makes execute
     * cancel.
     */
    private static ItemStack getToolFromOriginalSlot(ServerPlayer player, int sourceSlot) {
        Inventory inventory = player.getInventory();

        if (sourceSlot < 0 || sourceSlot >= inventory.items.size()) {
            return ItemStack.EMPTY;
        }

        return inventory.getItem(sourceSlot);
    }

    private static String getItemId(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return "";
        }

        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return key == null ? "" : key.toString();
    }

    /**
     * Identity hash of the stack object, not of its contents, so an equal copy put into the slot
     * usually fails the match.
     */
    private static int getStackIdentity(ItemStack stack) {
        return System.identityHashCode(stack);
    }

    private enum BreakResult {
        CONTINUE,
        CANCEL_QUEUE
    }

    /**
     * execute runs its checks from cheapest to most specific. Player online and alive, same level,
     * non-empty slot, same item id and same stack instance must all hold, and any failure cancels
     * the whole queue. Air, negative destroy speed and blacklisted states are skipped with no
     * durability cost.
     */
    private record BreakJob(
            ServerLevel level,
            BlockPos pos,
            UUID playerId,
            int sourceSlot,
            String expectedToolId,
            int expectedStackIdentity,
            int blocksPerTick
    ) {

        BreakResult execute() {
            if (level == null || pos == null || playerId == null) {
                return BreakResult.CANCEL_QUEUE;
            }

            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
            if (player == null || !player.isAlive()) {
                return BreakResult.CANCEL_QUEUE;
            }

            if (player.serverLevel() != level) {
                return BreakResult.CANCEL_QUEUE;
            }

            ItemStack tool = getToolFromOriginalSlot(player, sourceSlot);
            if (tool.isEmpty()) {
                return BreakResult.CANCEL_QUEUE;
            }

            if (!expectedToolId.equals(getItemId(tool))) {
                return BreakResult.CANCEL_QUEUE;
            }

            // The exact stack instance must still be in the slot
            if (expectedStackIdentity != getStackIdentity(tool)) {
                return BreakResult.CANCEL_QUEUE;
            }

            BlockState state = level.getBlockState(pos);

            if (state.isAir()) {
                return BreakResult.CONTINUE;
            }

            if (state.getDestroySpeed(level, pos) < 0.0f) {
                return BreakResult.CONTINUE;
            }

            if (AreaBreakBlockBlacklist.isProtected(state)) {
                return BreakResult.CONTINUE;
            }

            // Set before drops are made so code reached during drop, removal or damage can see
            // that this is an extra break; the finally clears it even on an exception.
            PROCESSING_EXTRA_BREAKS.add(playerId);

            try {
                // The block entity is read before removeBlock, which would otherwise have cleared
                // it.
                EnderPearlHandler.dropOrStoreResources(
                        level,
                        pos,
                        state,
                        level.getBlockEntity(pos),
                        player,
                        tool
                );

                level.levelEvent(2001, pos, Block.getId(state));
                // The false argument is the moving flag of removeBlock.
                level.removeBlock(pos, false);

                // One durability point per extra block; a false result stops the remaining queue.
                boolean toolStillUsable = ToolDurabilityHelper.damageToolWithEcho(player, tool, 1);

                if (!toolStillUsable) {
                    return BreakResult.CANCEL_QUEUE;
                }

                return BreakResult.CONTINUE;
            } finally {
                PROCESSING_EXTRA_BREAKS.remove(playerId);
            }
        }
    }
}
