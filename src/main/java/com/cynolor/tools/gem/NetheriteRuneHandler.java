package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.ToolAbilityHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Netherite rune: breaking a block with a pickaxe, axe, shovel or hoe also breaks the area around
 * it, a cube of 3, 5, 7, 9 or 11 by tier that starts at the struck face and runs inward (the same
 * shape NetheriteAreaRenderer previews). A hoe's right click tills the square around the clicked
 * block. Both need the "netherite" ability on.
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class NetheriteRuneHandler {

    /**
     * Default priority: a break the amethyst filter cancelled at HIGHEST never reaches this.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level && event.getPlayer() instanceof ServerPlayer player) {
            onBlockBreak(player, level, event.getPos(), event.getState());
        }
    }

    /**
     * HIGH so the netherite rune sees the click before the nether star and ender pearl runes; a
     * handled click is cancelled and goes no further. The client cancels the same clicks, so it
     * does not till the clicked block on its own while the server tills the area.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        InteractionResult result;
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof ServerPlayer player) {
            result = onRightClickBlock(player, level, event.getHand(), event.getPos(), event.getFace());
        } else {
            result = canTillArea(event.getItemStack(), event.getHand(), event.getLevel(), event.getPos())
                    ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        if (result != InteractionResult.PASS) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    public static void onBlockBreak(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        // Blocks the queue breaks do not start areas of their own.
        if (AreaBreakQueue.isProcessingExtraBreak(player.getUUID())) return;

        ItemStack tool = player.getMainHandItem();
        int size = getAreaSize(tool);
        TagKey<Block> mineable = getMineableTag(tool.getItem());
        if (size <= 1 || mineable == null || !ToolAbilityHelper.isEnabled(tool, ToolAbilityHelper.NETHERITE)) return;

        // The area runs inward from the face the player is looking at; no face, no area.
        BlockHitResult hit = InteractionPriorityHelper.pickBlock(player);
        if (hit.getType() != HitResult.Type.BLOCK) return;
        Direction face = hit.getDirection();

        int radius = (size - 1) / 2;
        List<BlockPos> targets = new ArrayList<>();
        for (int da = -radius; da <= radius; da++) {
            for (int db = -radius; db <= radius; db++) {
                for (int dp = 0; dp < size; dp++) {
                    if (da == 0 && db == 0 && dp == 0) continue;
                    BlockPos target = offsetByFace(pos, face, da, db, dp);
                    BlockState targetState = level.getBlockState(target);
                    if (targetState.isAir() || targetState.getDestroySpeed(level, target) < 0.0F) continue;
                    if (AreaBreakBlockBlacklist.isProtected(targetState) || !targetState.is(mineable)) continue;
                    if (!AmethystFilterHelper.allows(tool, targetState)) continue;
                    targets.add(target);
                }
            }
        }

        // The whole area goes in one batch, so it breaks on the next server tick.
        AreaBreakQueue.enqueueAll(player.getUUID(), level, targets, player, tool, targets.size());
    }

    /**
     * A hoe on tillable ground tills every tillable block of the (size)² square on that layer, at
     * one durability each. Anything else passes.
     */
    public static InteractionResult onRightClickBlock(ServerPlayer player, ServerLevel level, InteractionHand hand,
                                                      BlockPos pos, Direction face) {
        ItemStack tool = player.getMainHandItem();
        if (!canTillArea(tool, hand, level, pos)) return InteractionResult.PASS;

        int radius = (getAreaSize(tool) - 1) / 2;
        int tilled = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos target = pos.offset(dx, 0, dz);
                BlockState result = tilledState(level, target);
                if (result != null) {
                    level.setBlockAndUpdate(target, result);
                    tilled++;
                }
            }
        }

        level.playSound(null, pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        ToolDurabilityHelper.damageToolWithEcho(player, tool, tilled);
        return InteractionResult.SUCCESS;
    }

    /**
     * Edge of the area cube from the best netherite rune on the tool, or 0 without one.
     */
    public static int getAreaSize(ItemStack tool) {
        if (tool == null || tool.isEmpty()) return 0;
        SocketData data = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) return 0;
        int size = 0;
        for (String gemId : data.gemIds()) {
            if (gemId == null || !gemId.contains("netherite_rune")) continue;
            size = Math.max(size, switch (gemId.substring(gemId.lastIndexOf('_') + 1)) {
                case "common" -> 3;
                case "rare" -> 5;
                case "epic" -> 7;
                case "legendary" -> 9;
                case "mythic" -> 11;
                default -> 0;
            });
        }
        return size;
    }

    private static boolean canTillArea(ItemStack tool, InteractionHand hand, Level level, BlockPos pos) {
        return hand == InteractionHand.MAIN_HAND && tool.getItem() instanceof HoeItem && getAreaSize(tool) > 1
                && ToolAbilityHelper.isEnabled(tool, ToolAbilityHelper.NETHERITE) && tilledState(level, pos) != null;
    }

    private static TagKey<Block> getMineableTag(Item item) {
        if (item instanceof PickaxeItem) return BlockTags.MINEABLE_WITH_PICKAXE;
        if (item instanceof AxeItem) return BlockTags.MINEABLE_WITH_AXE;
        if (item instanceof ShovelItem) return BlockTags.MINEABLE_WITH_SHOVEL;
        if (item instanceof HoeItem) return BlockTags.MINEABLE_WITH_HOE;
        return null;
    }

    /**
     * What a hoe turns the block into, or null when it cannot be tilled: the block above must be
     * air, as in the renderer's preview.
     */
    private static BlockState tilledState(Level level, BlockPos pos) {
        if (!level.getBlockState(pos.above()).isAir()) return null;
        Block block = level.getBlockState(pos).getBlock();
        if (block == Blocks.GRASS_BLOCK || block == Blocks.DIRT || block == Blocks.DIRT_PATH) {
            return Blocks.FARMLAND.defaultBlockState();
        }
        if (block == Blocks.COARSE_DIRT || block == Blocks.ROOTED_DIRT) {
            return Blocks.DIRT.defaultBlockState();
        }
        return null;
    }

    /**
     * da and db span the struck face's plane and dp steps inward, as in NetheriteAreaRenderer.
     */
    private static BlockPos offsetByFace(BlockPos center, Direction face, int da, int db, int dp) {
        Direction inward = face.getOpposite();
        return switch (face.getAxis()) {
            case X -> center.offset(inward.getStepX() * dp, da, db);
            case Y -> center.offset(da, inward.getStepY() * dp, db);
            case Z -> center.offset(da, db, inward.getStepZ() * dp);
        };
    }
}
