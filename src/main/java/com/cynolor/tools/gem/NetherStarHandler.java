/*
 * Runs a two-click area break, on the server, for tools socketed with a nether-star rune. The
 * first right-click on a block stores a mark in the player's persistent data under a key per tool
 * type. The mark holds the position and a snapshot of the item id, hotbar slot and stack identity.
 * A second right-click with the same tool clamps the far corner to the tier's reach, gathers
 * matching blocks in the box and queues them on AreaBreakQueue. A left-click, or no longer holding
 * the marked tool (checked every player tick), drops the mark, and NetherStarMarkPacket keeps the
 * client's preview in step.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.network.CancelNetherStarMarkPacket;
import com.cynolor.tools.network.NetherStarMarkPacket;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.ToolAbilityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class NetherStarHandler {

    /**
     * Largest offset allowed on each axis from the first mark, chosen by getMaxDiff from the rune
     * tier.
     */
    private static final int MAX_DIFF_EPIC = 14;
    private static final int MAX_DIFF_LEGENDARY = 24;
    private static final int MAX_DIFF_MYTHIC = 36;

    /**
     * Passed with the collected blocks to AreaBreakQueue.enqueueAll.
     */
    private static final int BLOCKS_PER_TICK = 3;

    /**
     * A mark is stored as MARK_PREFIX + ToolType name + "_1", for example
     * "nether_star_mark_PICKAXE_1".
     */
    private static final String MARK_PREFIX = "nether_star_mark_";

    /**
     * Selects both the mineable block tag used to filter the area and the persistent-data key that
     * holds the mark.
     */
    public enum ToolType {
        PICKAXE,
        AXE,
        SHOVEL,
        HOE
    }

    /**
     * Checks run from cheapest to dearest; any failing check returns without cancelling, so the
     * click behaves as vanilla. Sneaking skips the ability on purpose, so the player can still use
     * blocks normally.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getLevel().isClientSide()) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isShiftKeyDown()) return;

        ItemStack tool = event.getItemStack();
        if (tool.isEmpty()) return;

        SocketData socketData = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (socketData == null || !socketData.hasGems()) return;

        String tier = getNetherStarTier(socketData);
        if (tier == null) return;

        int maxDiff = getMaxDiff(tier);
        if (maxDiff <= 0) return;

        if (!ToolAbilityHelper.isEnabled(tool, "nether_star")) return;

        ToolType toolType = getToolType(tool);
        if (toolType == null) return;

        BlockPos clickedPos = event.getPos();
        ServerLevel level = (ServerLevel) event.getLevel();

        // Clicking a container, door or similar block opens or uses it instead of placing a mark.
        if (shouldPrioritizeBlockInteraction(level, clickedPos)) {
            return;
        }

        CompoundTag persistentData = player.getPersistentData();
        String key = MARK_PREFIX + toolType.name();

        // Cancelled before branching, so vanilla use is suppressed even when handleSecondMark
        // rejects the stored mark and breaks nothing.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        // An existing mark for this tool type makes this click the second corner. Otherwise any
        // mark held by another tool type is dropped, so at most one mark exists at a time.
        if (persistentData.contains(key + "_1")) {
            handleSecondMark(player, level, persistentData, key, clickedPos, toolType, maxDiff, tool);
        } else {
            clearOtherMarks(persistentData, key);
            handleFirstMark(player, persistentData, key, clickedPos, toolType, maxDiff, tool);
        }
    }

    /**
     * Left-clicking any block while a mark exists cancels the mark with a click sound, and cancels
     * the event so the block is not hit.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (!hasAnyActiveMark(player.getPersistentData())) return;

        cancelActiveMark(player, true);

        event.setCanceled(true);
    }

    /**
     * Runs on the client only and relies on the client-side record of whether a preview is
     * showing.
     */
    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        if (!event.getEntity().level().isClientSide()) return;
        if (!NetherStarMarkPacket.ClientHandler.isActive()) return;

        // This event only fires on the client; tell the server to cancel too.
        CancelNetherStarMarkPacket.sendToServer();
        NetherStarMarkPacket.ClientHandler.clear();
    }

    /**
     * Runs every server tick, but does real work only while a mark exists. Switching slot, item or
     * stack cancels it silently.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag persistentData = player.getPersistentData();
        if (!hasAnyActiveMark(persistentData)) return;

        ItemStack mainHand = player.getMainHandItem();
        if (!isStillHoldingMarkedTool(player, mainHand, persistentData)) {
            cancelActiveMark(player, false);
        }
    }

    /**
     * Does nothing when no mark exists, so callers may invoke it freely. Otherwise it removes the
     * marks of every tool type and clears the client preview.
     */
    public static void cancelActiveMark(ServerPlayer player, boolean playSound) {
        CompoundTag persistentData = player.getPersistentData();
        if (!hasAnyActiveMark(persistentData)) return;

        clearAllMarks(persistentData);
        NetherStarMarkPacket.clear(player);

        if (playSound && player.level() instanceof ServerLevel level) {
            level.playSound(
                    null,
                    player.blockPosition(),
                    SoundEvents.UI_BUTTON_CLICK.value(),
                    SoundSource.PLAYERS,
                    0.35F,
                    0.75F
            );
        }
    }

    /**
     * Repeats the tool-side checks of onRightClickBlock without needing an event, and reports
     * whether this stack could start a mark.
     */
    public static boolean hasUsableNetherStarRune(ItemStack tool) {
        if (tool == null || tool.isEmpty()) return false;

        SocketData socketData = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (socketData == null || !socketData.hasGems()) return false;

        String tier = getNetherStarTier(socketData);
        if (tier == null) return false;
        if (getMaxDiff(tier) <= 0) return false;
        if (!ToolAbilityHelper.isEnabled(tool, "nether_star")) return false;

        return getToolType(tool) != null;
    }

    /**
     * ItemId, Slot and StackIdentity are saved for isSameMarkedTool to compare when the second
     * click or a tick arrives.
     */
    private static void handleFirstMark(
            ServerPlayer player,
            CompoundTag persistentData,
            String key,
            BlockPos clickedPos,
            ToolType toolType,
            int maxDiff,
            ItemStack tool
    ) {
        CompoundTag posTag = new CompoundTag();
        posTag.putInt("X", clickedPos.getX());
        posTag.putInt("Y", clickedPos.getY());
        posTag.putInt("Z", clickedPos.getZ());
        posTag.putString("ItemId", getItemId(tool));
        posTag.putInt("Slot", player.getInventory().selected);
        posTag.putInt("StackIdentity", getStackIdentity(tool));

        persistentData.put(key + "_1", posTag);

        NetherStarMarkPacket.send(player, clickedPos, maxDiff, toolType);
    }

    /**
     * Completes the area: it validates the stored mark, clamps the second corner, removes the mark
     * and queues the blocks.
     */
    private static void handleSecondMark(
            ServerPlayer player,
            ServerLevel level,
            CompoundTag persistentData,
            String key,
            BlockPos clickedPos,
            ToolType toolType,
            int maxDiff,
            ItemStack tool
    ) {
        CompoundTag firstTag = persistentData.getCompound(key + "_1");

        // A malformed mark is discarded with nothing broken; the click is still consumed because
        // the event was already cancelled.
        if (!firstTag.contains("X") || !firstTag.contains("Y") || !firstTag.contains("Z")) {
            persistentData.remove(key + "_1");
            NetherStarMarkPacket.clear(player);
            return;
        }

        // A different item, hotbar slot or stack instance discards the mark instead of using the
        // new tool.
        if (!isSameMarkedTool(player, tool, firstTag)) {
            persistentData.remove(key + "_1");
            NetherStarMarkPacket.clear(player);
            return;
        }

        BlockPos firstPos = new BlockPos(
                firstTag.getInt("X"),
                firstTag.getInt("Y"),
                firstTag.getInt("Z")
        );

        // Example with maxDiff 14: first (0,64,0) and a click at (30,60,-5) give (14,60,-5).
        BlockPos secondPos = clampToMax(firstPos, clickedPos, maxDiff);

        // The mark is removed before collecting, so it is consumed even if no block qualifies.
        persistentData.remove(key + "_1");

        List<BlockPos> blocks = collectValidBlocks(firstPos, secondPos, toolType, level, tool);
        NetherStarMarkPacket.clear(player);

        // An empty area ends silently, with no sound, particles or queue entry.
        if (blocks.isEmpty()) return;

        BlockPos center = getCenter(firstPos, secondPos);

        level.playSound(
                null,
                center,
                SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );

        level.sendParticles(
                ParticleTypes.EXPLOSION,
                center.getX() + 0.5,
                center.getY() + 0.5,
                center.getZ() + 0.5,
                15,
                0.7,
                0.7,
                0.7,
                0.0
        );

        AreaBreakQueue.enqueueAll(player.getUUID(), level, blocks, player, tool, BLOCKS_PER_TICK);
    }

    /**
     * The tool must still pass every rune and tool-type check, and a mark must exist for its type;
     * only then is the stored snapshot compared.
     */
    private static boolean isStillHoldingMarkedTool(
            ServerPlayer player,
            ItemStack tool,
            CompoundTag persistentData
    ) {
        if (tool.isEmpty()) return false;

        SocketData socketData = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (socketData == null || !socketData.hasGems()) return false;

        String tier = getNetherStarTier(socketData);
        if (tier == null) return false;

        if (getMaxDiff(tier) <= 0) return false;

        if (!ToolAbilityHelper.isEnabled(tool, "nether_star")) return false;

        ToolType toolType = getToolType(tool);
        if (toolType == null) return false;

        String key = MARK_PREFIX + toolType.name();

        if (!persistentData.contains(key + "_1")) return false;

        CompoundTag firstTag = persistentData.getCompound(key + "_1");
        return isSameMarkedTool(player, tool, firstTag);
    }

    /**
     * Each stored field is compared only when present, so a mark without one of these fields does
     * not fail on that field.
     */
    private static boolean isSameMarkedTool(ServerPlayer player, ItemStack tool, CompoundTag firstTag) {
        if (tool.isEmpty()) return false;

        if (firstTag.contains("ItemId") && !firstTag.getString("ItemId").equals(getItemId(tool))) {
            return false;
        }

        if (firstTag.contains("Slot") && firstTag.getInt("Slot") != player.getInventory().selected) {
            return false;
        }

        if (firstTag.contains("StackIdentity") && firstTag.getInt("StackIdentity") != getStackIdentity(tool)) {
            return false;
        }

        return true;
    }

    /**
     * Falls back to an empty id when the registry has no key for the item.
     */
    private static String getItemId(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id == null ? "" : id.toString();
    }

    /**
     * Identity hash of this exact ItemStack object, so a different stack of the same item normally
     * fails the match. Identity hashes are not guaranteed unique, though.
     */
    private static int getStackIdentity(ItemStack stack) {
        return System.identityHashCode(stack);
    }

    /**
     * Uses the first gem id containing "nether_star_rune" and returns the lowercased text after
     * its last underscore. For example, "nether_star_rune_Epic" gives "epic", while a bare
     * "nether_star_rune" gives "rune", which getMaxDiff maps to 0. A matching id that ends in an
     * underscore returns null without looking at later gems.
     */
    private static String getNetherStarTier(SocketData socketData) {
        for (String gemId : socketData.gemIds()) {
            if (gemId == null) continue;
            if (!gemId.contains("nether_star_rune")) continue;

            int lastUnderscore = gemId.lastIndexOf('_');
            if (lastUnderscore == -1 || lastUnderscore >= gemId.length() - 1) return null;

            return gemId.substring(lastUnderscore + 1).toLowerCase(Locale.ROOT);
        }

        return null;
    }

    /**
     * Any tier other than the three known names gives 0, and callers treat 0 as the rune being
     * unusable.
     */
    private static int getMaxDiff(String tier) {
        return switch (tier) {
            case "epic" -> MAX_DIFF_EPIC;
            case "legendary" -> MAX_DIFF_LEGENDARY;
            case "mythic" -> MAX_DIFF_MYTHIC;
            default -> 0;
        };
    }

    private static BlockPos clampToMax(BlockPos first, BlockPos target, int maxDiff) {
        int x = clampAxis(first.getX(), target.getX(), maxDiff);
        int y = clampAxis(first.getY(), target.getY(), maxDiff);
        int z = clampAxis(first.getZ(), target.getZ(), maxDiff);
        return new BlockPos(x, y, z);
    }

    /**
     * Moves target back toward first until it lies within maxDiff, so the box spans at most
     * maxDiff + 1 blocks per axis. For mythic that is up to 37 × 37 × 37 = 50653 positions
     * scanned.
     */
    private static int clampAxis(int first, int target, int maxDiff) {
        if (target < first) {
            return Math.max(target, first - maxDiff);
        }

        return Math.min(target, first + maxDiff);
    }

    /**
     * Integer division truncates toward zero, so sums that are negative and odd round up. For
     * example, x from -3 to 0 gives -3 / 2 = -1.
     */
    private static BlockPos getCenter(BlockPos firstPos, BlockPos secondPos) {
        return new BlockPos(
                (Math.min(firstPos.getX(), secondPos.getX()) + Math.max(firstPos.getX(), secondPos.getX())) / 2,
                (Math.min(firstPos.getY(), secondPos.getY()) + Math.max(firstPos.getY(), secondPos.getY())) / 2,
                (Math.min(firstPos.getZ(), secondPos.getZ()) + Math.max(firstPos.getZ(), secondPos.getZ())) / 2
        );
    }

    /**
     * Scans the box in x, then y, then z order, and the list keeps that order. Air, blocks with
     * negative destroy speed (unbreakable), blacklisted blocks, blocks outside the tool's mineable
     * tag and blocks rejected by the amethyst filter are all skipped.
     */
    private static List<BlockPos> collectValidBlocks(
            BlockPos p1,
            BlockPos p2,
            ToolType toolType,
            ServerLevel level,
            ItemStack tool
    ) {
        int minX = Math.min(p1.getX(), p2.getX());
        int minY = Math.min(p1.getY(), p2.getY());
        int minZ = Math.min(p1.getZ(), p2.getZ());
        int maxX = Math.max(p1.getX(), p2.getX());
        int maxY = Math.max(p1.getY(), p2.getY());
        int maxZ = Math.max(p1.getZ(), p2.getZ());

        List<BlockPos> valid = new ArrayList<>();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mutable.set(x, y, z);
                    BlockState state = level.getBlockState(mutable);

                    if (state.isAir()) continue;
                    if (state.getDestroySpeed(level, mutable) < 0) continue;
                    if (AreaBreakBlockBlacklist.isProtected(state)) continue;
                    if (!isValidForTool(state, toolType)) continue;
                    if (!AmethystFilterHelper.allows(tool, state)) continue;

                    // The mutable position is reused on every iteration, so an immutable copy must
                    // be stored.
                    valid.add(mutable.immutable());
                }
            }
        }

        return valid;
    }

    /**
     * Uses the vanilla mineable tags, so a block counts only if it is tagged for this tool type.
     */
    private static boolean isValidForTool(BlockState state, ToolType type) {
        return switch (type) {
            case PICKAXE -> state.is(BlockTags.MINEABLE_WITH_PICKAXE);
            case AXE -> state.is(BlockTags.MINEABLE_WITH_AXE);
            case SHOVEL -> state.is(BlockTags.MINEABLE_WITH_SHOVEL);
            case HOE -> state.is(BlockTags.MINEABLE_WITH_HOE);
        };
    }

    /**
     * There are three checks in turn: the shared helper, any block that offers a menu, and a
     * substring match on the block's registry path. The substring match catches any path
     * containing one of these words, for example "oak_door" or "crafting_table".
     */
    private static boolean shouldPrioritizeBlockInteraction(ServerLevel level, BlockPos pos) {
        if (level == null || pos == null) return false;

        if (InteractionPriorityHelper.shouldPrioritizeBlockInteraction(level, pos)) {
            return true;
        }

        BlockState state = level.getBlockState(pos);

        MenuProvider provider = state.getMenuProvider(level, pos);
        if (provider != null) {
            return true;
        }

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (id == null) return false;

        String path = id.getPath().toLowerCase(Locale.ROOT);

        return path.contains("table")
                || path.contains("crafting")
                || path.contains("furnace")
                || path.contains("chest")
                || path.contains("barrel")
                || path.contains("anvil")
                || path.contains("smithing")
                || path.contains("enchanting")
                || path.contains("loom")
                || path.contains("stonecutter")
                || path.contains("grindstone")
                || path.contains("cartography")
                || path.contains("beacon")
                || path.contains("brewing")
                || path.contains("hopper")
                || path.contains("dispenser")
                || path.contains("dropper")
                || path.contains("shulker")
                || path.contains("door")
                || path.contains("trapdoor")
                || path.contains("fence_gate")
                || path.contains("button")
                || path.contains("lever");
    }

    /**
     * Item class or vanilla tag decides first, and the registry path is a fallback. "pickaxe" is
     * tested before "axe" because every path containing "pickaxe" also contains "axe". A path
     * naming a "multitool" is treated as a pickaxe.
     */
    private static ToolType getToolType(ItemStack tool) {
        Item item = tool.getItem();

        if (item instanceof PickaxeItem || tool.is(ItemTags.PICKAXES)) {
            return ToolType.PICKAXE;
        }

        if (item instanceof AxeItem || tool.is(ItemTags.AXES)) {
            return ToolType.AXE;
        }

        if (item instanceof ShovelItem || tool.is(ItemTags.SHOVELS)) {
            return ToolType.SHOVEL;
        }

        if (item instanceof HoeItem || tool.is(ItemTags.HOES)) {
            return ToolType.HOE;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return null;

        String path = id.getPath().toLowerCase(Locale.ROOT);

        if (path.contains("pickaxe")) return ToolType.PICKAXE;
        if (path.contains("shovel")) return ToolType.SHOVEL;
        if (path.contains("hoe")) return ToolType.HOE;
        if (path.contains("axe")) return ToolType.AXE;

        if (path.contains("multitool")) return ToolType.PICKAXE;

        return null;
    }

    /**
     * Checks the key of every tool type, because the caller does not know which tool made the
     * mark.
     */
    private static boolean hasAnyActiveMark(CompoundTag persistentData) {
        for (ToolType type : ToolType.values()) {
            if (persistentData.contains(MARK_PREFIX + type.name() + "_1")) {
                return true;
            }
        }

        return false;
    }

    private static void clearAllMarks(CompoundTag persistentData) {
        for (ToolType type : ToolType.values()) {
            persistentData.remove(MARK_PREFIX + type.name() + "_1");
        }
    }

    /**
     * Keeps only currentKey's mark, which enforces the single-active-mark rule before a new first
     * mark is written.
     */
    private static void clearOtherMarks(CompoundTag persistentData, String currentKey) {
        for (ToolType type : ToolType.values()) {
            String key = MARK_PREFIX + type.name();
            if (!key.equals(currentKey)) {
                persistentData.remove(key + "_1");
            }
        }
    }
}
