/*
 * Runs an item-pulling aura that comes from an ender pearl rune socketed in a held tool, along
 * with a block-drop routine that can send drops straight into the inventory for the mythic tier.
 * Right-click handlers decide whether a click should start the aura or give way to blocks,
 * entities, fishing or a nether star rune. The post-tick handler then keeps the aura alive, pulls
 * nearby item entities and shows particles. All aura state sits in the player's persistent data
 * under the zrt_ keys: startAura writes it and stopAura clears it. Block and entity handlers set a
 * short suppress tick that the item handler checks. Mythic runs with no expiry and restarts on its
 * own whenever it is held; lower tiers expire and then put the tool on cooldown.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.network.EnderPearlAuraPacket;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.ToolAbilityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Static handlers registered on the game event bus; every handler returns early on the client
 * side, so all state changes happen on the server.
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class EnderPearlHandler {

    /**
     * Keys for the live aura record; startAura writes these seven and stopAura removes the same
     * seven, so isAuraActive stays false once they are gone.
     */
    private static final String ACTIVE_KEY = "zrt_ender_pearl_active";
    private static final String EXPIRE_TIME_KEY = "zrt_ender_pearl_expire_time";
    private static final String RADIUS_KEY = "zrt_ender_pearl_radius";
    private static final String TIER_KEY = "zrt_ender_pearl_tier";
    private static final String TOOL_ID_KEY = "zrt_ender_pearl_tool_id";
    private static final String TOOL_SLOT_KEY = "zrt_ender_pearl_tool_slot";
    private static final String TOOL_STACK_IDENTITY_KEY = "zrt_ender_pearl_tool_stack_identity";
    /**
     * Holds gameTime + 1. The check uses >=, so activation by item use is blocked for the tick it
     * was set and the following tick.
     */
    private static final String SUPPRESS_UNTIL_TICK_KEY = "zrt_ender_pearl_suppress_until_tick";
    /**
     * A game tick up to which RightClickItem is cancelled. A rod's block click that starts the aura
     * sets it, so the item use of the same click does not cast the rod.
     */
    private static final String ROD_CAST_BLOCKED_UNTIL_TICK_KEY = "zrt_ender_pearl_rod_cast_blocked_until_tick";

    /**
     * Rods never go through the vanilla item cooldown path in tryActivate, so their cooldown end
     * is kept here as an absolute game tick instead.
     */
    private static final String FISHING_ROD_COOLDOWN_UNTIL_TICK_KEY =
            "zrt_ender_pearl_fishing_rod_cooldown_until_tick";

    /**
     * Item use with no block or entity target. The order of checks decides who gets the click:
     * rod-cast block, suppress tick, rune and toggle, normal rod use, then block, entity,
     * prioritized interaction and nether star. Only when every check passes is the use cancelled
     * and the aura tried.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Set by onRightClickBlock when a rod started the aura; cancelling with SUCCESS swallows
        // this item use so the rod does not also cast.
        if (player.getPersistentData().getLong(ROD_CAST_BLOCKED_UNTIL_TICK_KEY) >= player.serverLevel().getGameTime()) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // A block or entity handler earlier in this click already chose to let its own interaction
        // run.
        if (isActivationSuppressed(player)) return;

        ItemStack tool = event.getItemStack();
        if (tool.isEmpty()) return;

        String tier = getEnderPearlTier(tool);
        if (tier == null) return;
        // The rune tier alone is not enough; the ability toggle on the tool must also be on.
        if (!ToolAbilityHelper.isEnabled(tool, "ender_pearl")) return;

        if (shouldFishingRodUseNormally(player, tool, tier)) {
            return;
        }

        // An item use while aiming at a block or entity is left to vanilla, so the aura starts
        // only when the player clicks into empty space.
        if (isLookingAtBlock(player)) return;
        if (isLookingAtPrioritizedEntity(player)) return;
        if (InteractionPriorityHelper.isLookingAtPrioritizedInteraction(player)) return;
        if (shouldLetNetherStarHandle(player, tool)) return;

        // Cancelled before tryActivate, so the click is consumed even when tryActivate only shows
        // the already-active or cooldown message.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        tryActivate(player, tool, tier);
    }

    /**
     * Block clicks with a rune tool either give way to the block, suppressing activation for this
     * tick, or start the aura themselves and cancel the block use.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack tool = event.getItemStack();
        if (tool.isEmpty()) return;

        String tier = getEnderPearlTier(tool);
        if (tier == null) return;
        if (!ToolAbilityHelper.isEnabled(tool, "ender_pearl")) return;

        if (shouldFishingRodUseNormally(player, tool, tier)) {
            return;
        }

        // Rods take their own branch because a rod started here needs the follow-up item use
        // blocked, which other tools do not need.
        if (isFishingRod(tool)) {
            if (shouldPrioritizeBlockInteraction(
                    event.getLevel(),
                    event.getPos()
            )) {
                suppressActivationThisTick(player);
                return;
            }

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);

            tryActivate(player, tool, tier);
            // The item use of this same click follows the block click: it must not cast the rod
            // that has just started the aura.
            if (isAuraActive(player)) {
                // gameTime + 1 with the >= check in onRightClickItem covers this tick and the next
                // one; nothing is written if tryActivate failed, for example on cooldown.
                player.getPersistentData().putLong(ROD_CAST_BLOCKED_UNTIL_TICK_KEY, player.serverLevel().getGameTime() + 1L);
            }
            return;
        }

        if (shouldPrioritizeBlockInteraction(
                event.getLevel(),
                event.getPos()
        )) {
            suppressActivationThisTick(player);
            return;
        }

        // A usable nether star rune always takes block clicks for non-rod tools, whatever the
        // block is.
        if (NetherStarHandler.hasUsableNetherStarRune(tool)) {
            suppressActivationThisTick(player);
            return;
        }

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        tryActivate(player, tool, tier);
    }

    /**
     * Clicking an entity never starts the aura; it only suppresses activation so the item use of
     * the same click does nothing either.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) return;

        String tier = getEnderPearlTier(tool);
        if (tier == null) return;
        if (!ToolAbilityHelper.isEnabled(tool, "ender_pearl")) return;

        suppressActivationThisTick(player);
    }

    /**
     * Same rule as onEntityInteract, for the position-specific entity click event.
     */
    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) return;

        String tier = getEnderPearlTier(tool);
        if (tier == null) return;
        if (!ToolAbilityHelper.isEnabled(tool, "ender_pearl")) return;

        suppressActivationThisTick(player);
    }

    /**
     * Runs every server tick for each player, after the player's own tick. It stops, restarts,
     * expires, pulls items and draws particles, in that order.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();

        ItemStack mainHand = player.getMainHandItem();
        String heldTier = getEnderPearlTier(mainHand);
        boolean heldEnabled = heldTier != null && ToolAbilityHelper.isEnabled(mainHand, "ender_pearl");

        if (isAuraActive(player)) {
            // Switching away from the tool, losing the rune, turning the toggle off or swapping
            // the stack ends the aura silently but still starts the cooldown.
            if (mainHand.isEmpty() || heldTier == null || !heldEnabled || !isSameStoredTool(player, mainHand)) {
                stopAura(player, false, true);
            }
        }

        if (!isAuraActive(player)) {
            // Mythic needs no click: holding an enabled mythic tool restarts the aura with expiry
            // -1 and no chat message, including right after the stop above.
            if ("mythic".equals(heldTier) && heldEnabled) {
                startAura(player, mainHand, "mythic", getRadius("mythic"), -1L, false);
            }
        }

        if (!isAuraActive(player)) return;

        String tier = getStoredTier(player);
        long expireTime = getExpireTime(player);

        // Mythic is stored with expiry -1, so only lower tiers reach this; for example common
        // started at tick 1000 ends once game time reaches 1300.
        if (!"mythic".equals(tier) && expireTime >= 0L && level.getGameTime() >= expireTime) {
            stopAura(player, true, true);
            return;
        }

        int radius = getStoredRadius(player);
        // A missing key reads as 0, which ends the aura here instead of pulling with radius zero.
        if (radius <= 0) {
            stopAura(player, false, true);
            return;
        }

        attractNearbyItems(player, radius, tier);

        // Particles every 8th game tick, while items are pulled every tick.
        if (level.getGameTime() % 8L == 0L) {
            spawnAuraParticles(player, radius, tier);
        }
    }

    /**
     * True means the rod should behave as a normal rod. A rod starts the aura only while sneaking,
     * not already fishing, below mythic, with no aura running.
     */
    private static boolean shouldFishingRodUseNormally(ServerPlayer player, ItemStack tool, String tier) {
        if (!isFishingRod(tool)) {
            return false;
        }

        if (player.fishing != null) {
            return true;
        }

        // Mythic rods never start the aura by clicking; the tick handler starts it when they are
        // held.
        if ("mythic".equals(tier)) {
            return true;
        }

        if (isAuraActive(player)) {
            return true;
        }

        return !player.isShiftKeyDown();
    }

    private static boolean isFishingRod(ItemStack stack) {
        return stack != null
                && !stack.isEmpty()
                && stack.getItem() instanceof FishingRodItem;
    }

    /**
     * The nether star rune keeps the click only when one of its marks is active or the player aims
     * at a block; otherwise the ender pearl gets it.
     */
    private static boolean shouldLetNetherStarHandle(ServerPlayer player, ItemStack tool) {
        if (!NetherStarHandler.hasUsableNetherStarRune(tool)) {
            return false;
        }

        return hasActiveNetherStarMark(player) || isLookingAtBlock(player);
    }

    private static boolean hasActiveNetherStarMark(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        // Only these four mark keys are checked; they are looked up as written and never written
        // in this class.
        return player.getPersistentData().contains("nether_star_mark_PICKAXE_1")
                || player.getPersistentData().contains("nether_star_mark_AXE_1")
                || player.getPersistentData().contains("nether_star_mark_SHOVEL_1")
                || player.getPersistentData().contains("nether_star_mark_HOE_1");
    }

    /**
     * Ray from the eyes along the view, as long as block reach, against outline shapes and
     * ignoring fluids, so aiming at water alone does not count as a block.
     */
    private static boolean isLookingAtBlock(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);

        Vec3 end = eye.add(look.scale(player.blockInteractionRange()));

        HitResult result = player.level().clip(
                new ClipContext(
                        eye,
                        end,
                        ClipContext.Block.OUTLINE,
                        ClipContext.Fluid.NONE,
                        player
                )
        );

        return result.getType() == HitResult.Type.BLOCK;
    }

    /**
     * Returns true when a block click should go to the block: first the shared helper, then any
     * block that offers a menu, then a substring match on the registry path.
     */
    private static boolean shouldPrioritizeBlockInteraction(
            Level level,
            BlockPos pos
    ) {
        if (level == null || pos == null) {
            return false;
        }

        if (InteractionPriorityHelper.shouldPrioritizeBlockInteraction(level, pos)) {
            return true;
        }

        BlockState state = level.getBlockState(pos);
        MenuProvider provider = state.getMenuProvider(level, pos);

        if (provider != null) {
            return true;
        }

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());

        if (id == null) {
            return false;
        }

        String path = id.getPath().toLowerCase(Locale.ROOT);

        // Plain substring tests on the lowercased path, so for example crafting_table matches
        // table and oak_fence_gate matches fence_gate; any block whose name merely contains one of
        // these words matches too.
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
     * True when any live, pickable entity's pick box meets the look ray within block reach.
     * The first hit in reach returns true.
     */
    private static boolean isLookingAtPrioritizedEntity(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);

        double range = player.blockInteractionRange();
        Vec3 end = eye.add(look.scale(range));

        // The player box stretched along the full ray and grown by one block, so entities whose
        // pick box reaches into the ray are still found.
        AABB searchBox = player.getBoundingBox()
                .expandTowards(look.scale(range))
                .inflate(1.0D);

        List<Entity> entities = player.level().getEntities(
                player,
                searchBox,
                entity -> {
                    if (!entity.isAlive()) return false;
                    if (!entity.isPickable()) return false;
                    return true;
                }
        );

        double rangeSquared = range * range;

        for (Entity entity : entities) {
            // Each candidate is hit-tested against its box grown by its pick radius, the same kind
            // of box used for aiming at entities.
            AABB box = entity.getBoundingBox().inflate(entity.getPickRadius());

            Optional<Vec3> hit = box.clip(eye, end);

            if (hit.isEmpty()) continue;

            double distanceSquared = eye.distanceToSqr(hit.get());

            // A hit on the ray's segment can still land on its far edge, so the squared distance
            // is checked against the squared range.
            if (distanceSquared < rangeSquared) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called by block and entity handlers so that a RightClickItem of the same click passes
     * through untouched.
     */
    private static void suppressActivationThisTick(ServerPlayer player) {
        if (player == null) return;

        player.getPersistentData().putLong(
                SUPPRESS_UNTIL_TICK_KEY,
                player.serverLevel().getGameTime() + 1L
        );
    }

    private static boolean isActivationSuppressed(ServerPlayer player) {
        if (player == null) return false;

        long suppressUntil = player.getPersistentData().getLong(SUPPRESS_UNTIL_TICK_KEY);
        return suppressUntil >= player.serverLevel().getGameTime();
    }

    /**
     * Shows a message and stops if an aura is already running. Mythic starts at once with no
     * expiry; rods check their stored cooldown tick; other tools check the vanilla item cooldown.
     * Otherwise it starts with expiry set to now plus the tier's duration.
     */
    private static void tryActivate(ServerPlayer player, ItemStack tool, String tier) {
        if (isAuraActive(player)) {
            player.displayClientMessage(
                    Component.translatable("message.zreinforcedtools.ender_pearl.already_active"),
                    true
            );
            return;
        }

        if ("mythic".equals(tier)) {
            startAura(player, tool, tier, getRadius(tier), -1L, true);
            return;
        }

        if (isFishingRod(tool)) {
            long cooldownUntil = player.getPersistentData().getLong(
                    FISHING_ROD_COOLDOWN_UNTIL_TICK_KEY
            );

            long gameTime = player.serverLevel().getGameTime();

            if (cooldownUntil > gameTime) {
                // Ticks left are turned into whole seconds rounded up, at least 1; for example 25
                // ticks gives 1.25, which rounds up to 2.
                int remainingSeconds = Math.max(
                        1,
                        (int) Math.ceil((cooldownUntil - gameTime) / 20.0D)
                );

                player.displayClientMessage(
                        Component.translatable(
                                "message.zreinforcedtools.ender_pearl.cooldown",
                                remainingSeconds
                        ),
                        true
                );

                return;
            }
        } else if (player.getCooldowns().isOnCooldown(tool.getItem())) {
            // Seconds are estimated as the cooldown fraction times the tier's full cooldown; for
            // rare at fraction 0.5 that is 0.5 × 900 / 20 = 22.5, which rounds to 23.
            int remainingSeconds = player.getCooldowns().getCooldownPercent(tool.getItem(), 0.0F) > 0
                    ? Math.max(1, Math.round(player.getCooldowns().getCooldownPercent(tool.getItem(), 0.0F) * getCooldownTicks(tier) / 20.0F))
                    : 1;

            player.displayClientMessage(
                    Component.translatable(
                            "message.zreinforcedtools.ender_pearl.cooldown",
                            remainingSeconds
                    ),
                    true
            );
            return;
        }

        int radius = getRadius(tier);
        int durationTicks = getDurationTicks(tier);

        // An absolute tick; onPlayerTick compares it with game time rather than counting down.
        long expireTime = player.serverLevel().getGameTime() + durationTicks;

        startAura(player, tool, tier, radius, expireTime, true);
    }

    /**
     * Records tier, radius, expiry, item id, selected hotbar slot and stack identity, which
     * together let the tick handler tell whether the same stack is still held. It then starts the
     * overlay cooldown, tells the client, plays sound and particles, and shows a message if asked.
     */
    private static void startAura(
            ServerPlayer player,
            ItemStack tool,
            String tier,
            int radius,
            long expireTime,
            boolean showMessage
    ) {
        player.getPersistentData().putBoolean(ACTIVE_KEY, true);
        player.getPersistentData().putLong(EXPIRE_TIME_KEY, expireTime);
        player.getPersistentData().putInt(RADIUS_KEY, radius);
        player.getPersistentData().putString(TIER_KEY, tier);
        player.getPersistentData().putString(TOOL_ID_KEY, getItemId(tool));
        player.getPersistentData().putInt(TOOL_SLOT_KEY, player.getInventory().selected);
        player.getPersistentData().putInt(TOOL_STACK_IDENTITY_KEY, getStackIdentity(tool));

        startActiveDurationOverlay(player, tool, tier);

        // Sends radius and tier to the client; stopAura sends the matching clear.
        EnderPearlAuraPacket.send(player, radius, tier);

        ServerLevel level = player.serverLevel();

        level.playSound(
                null,
                player.blockPosition(),
                SoundEvents.ENDER_PEARL_THROW,
                SoundSource.PLAYERS,
                0.45F,
                "mythic".equals(tier) ? 0.65F : 0.85F
        );

        level.sendParticles(
                ParticleTypes.PORTAL,
                player.getX(),
                player.getY() + 0.8D,
                player.getZ(),
                "mythic".equals(tier) ? 45 : 28,
                0.8D,
                0.45D,
                0.8D,
                0.12D
        );

        if (showMessage) {
            if ("mythic".equals(tier)) {
                player.displayClientMessage(
                        Component.translatable("message.zreinforcedtools.ender_pearl.mythic_active"),
                        true
                );
            } else {
                player.displayClientMessage(
                        Component.translatable("message.zreinforcedtools.ender_pearl.active"),
                        true
                );
            }
        }
    }

    /**
     * For non-mythic, non-rod tools, a vanilla item cooldown as long as the aura makes the tool's
     * cooldown display count down the aura's remaining time. This also blocks use of that item
     * while the aura runs.
     */
    private static void startActiveDurationOverlay(ServerPlayer player, ItemStack tool, String tier) {
        if (player == null) return;
        if (tool == null || tool.isEmpty()) return;

        if ("mythic".equals(tier)) {
            return;
        }

        if (isFishingRod(tool)) {
            return;
        }

        int durationTicks = getDurationTicks(tier);
        if (durationTicks <= 0) return;

        player.getCooldowns().addCooldown(tool.getItem(), durationTicks);
    }

    /**
     * Does nothing when no aura is active. The tier and tool id are read before the keys are
     * removed, because the cooldown needs them afterwards.
     */
    private static void stopAura(
            ServerPlayer player,
            boolean playFadeSound,
            boolean startCooldown
    ) {
        if (!isAuraActive(player)) return;

        String tier = getStoredTier(player);
        String storedToolId = player.getPersistentData().getString(TOOL_ID_KEY);

        // Mythic never gets a cooldown, whatever startCooldown says.
        if (startCooldown && !"mythic".equals(tier)) {
            startStoredToolCooldown(player, storedToolId, tier);
        }

        player.getPersistentData().remove(ACTIVE_KEY);
        player.getPersistentData().remove(EXPIRE_TIME_KEY);
        player.getPersistentData().remove(RADIUS_KEY);
        player.getPersistentData().remove(TIER_KEY);
        player.getPersistentData().remove(TOOL_ID_KEY);
        player.getPersistentData().remove(TOOL_SLOT_KEY);
        player.getPersistentData().remove(TOOL_STACK_IDENTITY_KEY);

        EnderPearlAuraPacket.clear(player);

        if (playFadeSound) {
            player.serverLevel().playSound(
                    null,
                    player.blockPosition(),
                    SoundEvents.CHORUS_FRUIT_TELEPORT,
                    SoundSource.PLAYERS,
                    0.25F,
                    1.45F
            );

            player.displayClientMessage(
                    Component.translatable("message.zreinforcedtools.ender_pearl.faded"),
                    true
            );
        }
    }

    /**
     * Looks up the stored tool id. A rod gets the stored cooldown tick checked in tryActivate; any
     * other item gets a vanilla cooldown for the tier's cooldown length.
     */
    private static void startStoredToolCooldown(
            ServerPlayer player,
            String storedToolId,
            String tier
    ) {
        int cooldownTicks = getCooldownTicks(tier);

        if (cooldownTicks <= 0) return;
        if (storedToolId == null || storedToolId.isEmpty()) return;

        try {
            ResourceLocation id = ResourceLocation.parse(storedToolId);
            Item item = BuiltInRegistries.ITEM.get(id);

            // The item registry hands back air for unknown ids, so an id that no longer resolves
            // leaves no cooldown.
            if (item == Items.AIR) {
                return;
            }

            if (item instanceof FishingRodItem) {
                long cooldownUntil = player.serverLevel().getGameTime() + cooldownTicks;

                player.getPersistentData().putLong(
                        FISHING_ROD_COOLDOWN_UNTIL_TICK_KEY,
                        cooldownUntil
                );

                return;
            }

            player.getCooldowns().addCooldown(item, cooldownTicks);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each tick, items within radius of a point 0.75 above the player's feet are pulled toward it,
     * and items closer than 1.25 are picked up directly.
     */
    private static void attractNearbyItems(
            ServerPlayer player,
            int radius,
            String tier
    ) {
        ServerLevel level = player.serverLevel();

        // The box only narrows the search; the distance check below makes the reach a sphere.
        AABB area = player.getBoundingBox().inflate(radius);

        List<ItemEntity> items = level.getEntitiesOfClass(
                ItemEntity.class,
                area,
                itemEntity -> itemEntity.isAlive()
                        && !itemEntity.getItem().isEmpty()
        );

        if (items.isEmpty()) return;

        Vec3 center = player.position().add(0.0D, 0.75D, 0.0D);

        double baseStrength = switch (tier) {
            case "common" -> 0.045D;
            case "rare" -> 0.055D;
            case "epic" -> 0.070D;
            case "legendary" -> 0.085D;
            case "mythic" -> 0.105D;
            default -> 0.050D;
        };

        int pulled = 0;

        for (ItemEntity item : items) {
            Vec3 itemPos = item.position();

            double distance = itemPos.distanceTo(center);

            if (distance > radius) {
                continue;
            }

            if (distance < 1.25D) {
                // Runs the normal pickup for this player, so pickup delay and inventory space
                // still apply.
                item.playerTouch(player);
                continue;
            }

            Vec3 direction = center.subtract(itemPos);

            if (direction.lengthSqr() < 0.0001D) {
                continue;
            }

            // Strength grows as items get closer: base × (1 + (r − d) / r). For rare at r 8 and d
            // 4 that is 0.055 × 1.5 = 0.0825; at the edge the factor is 1 and near the center it
            // approaches 2.
            Vec3 pull = direction.normalize().scale(
                    baseStrength * (1.0D + (radius - distance) / radius)
            );

            // Current motion is damped to 72% before the pull is added, so items curve in rather
            // than overshoot. hasImpulse marks the new motion to be sent to clients.
            item.setDeltaMovement(item.getDeltaMovement().scale(0.72D).add(pull));
            item.hasImpulse = true;

            pulled++;

            // Trail particles go to at most the first 12 pulled items, each with a 35% chance.
            if (pulled <= 12 && level.random.nextFloat() < 0.35F) {
                level.sendParticles(
                        ParticleTypes.PORTAL,
                        item.getX(),
                        item.getY() + 0.15D,
                        item.getZ(),
                        2,
                        0.08D,
                        0.08D,
                        0.08D,
                        0.04D
                );
            }
        }
    }

    /**
     * Particles at random angles in a ring between 0.65 and 1.0 of the radius, for example 6.5 to
     * 10 blocks at epic. They sit 0.15 to 1.35 above the feet and drift inward at 1.5% of their
     * offset.
     */
    private static void spawnAuraParticles(
            ServerPlayer player,
            int radius,
            String tier
    ) {
        ServerLevel level = player.serverLevel();

        int particleCount = switch (tier) {
            case "common" -> 5;
            case "rare" -> 7;
            case "epic" -> 10;
            case "legendary" -> 14;
            case "mythic" -> 18;
            default -> 6;
        };

        for (int index = 0; index < particleCount; index++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0D;
            double dist = radius * (0.65D + level.random.nextDouble() * 0.35D);

            double x = player.getX() + Math.cos(angle) * dist;
            double z = player.getZ() + Math.sin(angle) * dist;
            double y = player.getY() + 0.15D + level.random.nextDouble() * 1.20D;

            double vx = (player.getX() - x) * 0.015D;
            double vy = 0.01D + level.random.nextDouble() * 0.015D;
            double vz = (player.getZ() - z) * 0.015D;

            level.sendParticles(
                    ParticleTypes.PORTAL,
                    x,
                    y,
                    z,
                    1,
                    vx,
                    vy,
                    vz,
                    0.03D
            );
        }
    }

    /**
     * Computes a block's drops as item entities at the block center without adding them to the
     * world, and passes them through the iron rune auto-smelt. It awards any smelt experience,
     * then either stores the results in a mythic holder's inventory or spawns them.
     */
    public static void dropOrStoreResources(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            @Nullable BlockEntity blockEntity,
            Player player,
            ItemStack tool
    ) {
        List<ItemStack> drops = Block.getDrops(
                state,
                level,
                pos,
                blockEntity,
                player,
                tool
        );

        if (drops.isEmpty()) return;

        List<ItemEntity> dropEntities = new ArrayList<>();

        for (ItemStack drop : drops) {
            if (drop.isEmpty()) continue;

            ItemEntity itemEntity = new ItemEntity(
                    level,
                    pos.getX() + 0.5D,
                    pos.getY() + 0.5D,
                    pos.getZ() + 0.5D,
                    drop.copy()
            );

            // The entities are not in the world yet; the auto-smelt step receives and may replace
            // them, and its result list is what is used afterwards.
            itemEntity.setDefaultPickUpDelay();
            dropEntities.add(itemEntity);
        }

        IronRuneHandler.AutoSmeltResult autoSmeltResult =
                IronRuneHandler.tryAutoSmeltGeneratedDrops(
                        level,
                        pos,
                        player,
                        tool,
                        dropEntities
                );

        List<ItemEntity> finalDrops = autoSmeltResult.drops();

        if (autoSmeltResult.changed() && autoSmeltResult.experience() > 0) {
            IronRuneHandler.awardAutoSmeltExperience(
                    level,
                    pos,
                    autoSmeltResult.experience()
            );
        }

        if (player instanceof ServerPlayer serverPlayer && hasMythicEnderPearl(tool)) {
            Inventory inventory = serverPlayer.getInventory();

            for (ItemEntity dropEntity : finalDrops) {
                if (dropEntity == null) continue;

                ItemStack drop = dropEntity.getItem();

                if (drop.isEmpty()) continue;

                // Inventory.add shrinks the stack it is given as it inserts, so working on a copy
                // leaves exactly the part that did not fit in remaining.
                ItemStack remaining = drop.copy();
                boolean inserted = inventory.add(remaining);

                if (inserted && remaining.isEmpty()) {
                    level.sendParticles(
                            ParticleTypes.PORTAL,
                            pos.getX() + 0.5D,
                            pos.getY() + 0.5D,
                            pos.getZ() + 0.5D,
                            4,
                            0.2D,
                            0.2D,
                            0.2D,
                            0.03D
                    );
                } else {
                    // Whatever did not fit, or all of it if nothing went in, drops at the block.
                    Block.popResource(level, pos, remaining);
                }
            }

            // Syncs the inventory changes to the player's open menu before returning, so the spawn
            // path below is skipped.
            serverPlayer.containerMenu.broadcastChanges();
            return;
        }

        for (ItemEntity dropEntity : finalDrops) {
            if (dropEntity == null) continue;
            if (dropEntity.getItem().isEmpty()) continue;

            // The delay is set again on the final entity, because auto-smelt may hand back
            // entities other than the ones created above.
            dropEntity.setDefaultPickUpDelay();
            level.addFreshEntity(dropEntity);
        }
    }

    public static boolean hasMythicEnderPearl(ItemStack tool) {
        return "mythic".equals(getEnderPearlTier(tool));
    }

    /**
     * Only the first gem id containing ender_pearl_rune counts. The tier is the text after its
     * last underscore, for example ender_pearl_rune_epic gives epic. A malformed or unknown suffix
     * returns null even if a later gem would match.
     */
    @Nullable
    public static String getEnderPearlTier(ItemStack tool) {
        if (tool.isEmpty()) return null;

        SocketData data = tool.get(ModDataComponents.SOCKET_DATA.get());

        if (data == null || !data.hasGems()) return null;

        for (String gemId : data.gemIds()) {
            if (gemId == null) continue;

            if (!gemId.contains("ender_pearl_rune")) continue;

            int lastUnderscore = gemId.lastIndexOf('_');

            if (lastUnderscore == -1 || lastUnderscore >= gemId.length() - 1) {
                return null;
            }

            String tier = gemId.substring(lastUnderscore + 1).toLowerCase(Locale.ROOT);

            return switch (tier) {
                case "common", "rare", "epic", "legendary", "mythic" -> tier;
                default -> null;
            };
        }

        return null;
    }

    private static boolean isAuraActive(ServerPlayer player) {
        return player.getPersistentData().getBoolean(ACTIVE_KEY);
    }

    private static long getExpireTime(ServerPlayer player) {
        return player.getPersistentData().getLong(EXPIRE_TIME_KEY);
    }

    private static int getStoredRadius(ServerPlayer player) {
        return player.getPersistentData().getInt(RADIUS_KEY);
    }

    private static String getStoredTier(ServerPlayer player) {
        return player.getPersistentData().getString(TIER_KEY);
    }

    /**
     * Id, selected slot and stack identity must all match what startAura stored; an empty stored
     * id means no record and returns false.
     */
    private static boolean isSameStoredTool(ServerPlayer player, ItemStack tool) {
        String storedId = player.getPersistentData().getString(TOOL_ID_KEY);
        int storedSlot = player.getPersistentData().getInt(TOOL_SLOT_KEY);
        int storedIdentity = player.getPersistentData().getInt(TOOL_STACK_IDENTITY_KEY);

        if (storedId.isEmpty()) return false;

        if (!storedId.equals(getItemId(tool))) {
            return false;
        }

        if (storedSlot != player.getInventory().selected) {
            return false;
        }

        return storedIdentity == getStackIdentity(tool);
    }

    private static String getItemId(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id == null ? "" : id.toString();
    }

    /**
     * Identity hash of the stack object, not its contents, so an equal copy placed in the slot
     * counts as a different tool.
     */
    private static int getStackIdentity(ItemStack stack) {
        return System.identityHashCode(stack);
    }

    /**
     * Unknown tiers give 0, which onPlayerTick treats as a reason to stop the aura.
     */
    private static int getRadius(String tier) {
        return switch (tier) {
            case "common" -> 6;
            case "rare" -> 8;
            case "epic" -> 10;
            case "legendary" -> 12;
            case "mythic" -> 14;
            default -> 0;
        };
    }

    /**
     * Mythic falls to 0 here because it never expires; startActiveDurationOverlay also skips it.
     */
    private static int getDurationTicks(String tier) {
        return switch (tier) {
            case "common" -> 300;   // 15s
            case "rare" -> 500;     // 25s
            case "epic" -> 600;     // 30s
            case "legendary" -> 900; // 45s
            default -> 0;
        };
    }

    /**
     * Higher tiers get shorter cooldowns; mythic gets 0, which startStoredToolCooldown treats as
     * none.
     */
    private static int getCooldownTicks(String tier) {
        return switch (tier) {
            case "common" -> 1200; // 60s
            case "rare" -> 900;    // 45s
            case "epic" -> 600;    // 30s
            case "legendary" -> 400; // 20s
            default -> 0;
        };
    }
}
