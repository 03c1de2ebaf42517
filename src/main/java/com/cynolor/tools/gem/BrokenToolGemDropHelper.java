/*
 * Drops the gems listed in a broken tool's socket data at the entity that held it. Players drop
 * each gem through their own drop method, and other entities get an ItemEntity spawned half a
 * block above their position. Two maps keyed by entity UUID keep the game tick and signature of
 * the last drop, so a repeat call for the same tool and gems in the same tick does nothing.
 * getGemStackFromId turns a stored gem id into a one-item stack.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BrokenToolGemDropHelper {

    private static final Map<UUID, Long> LAST_GEM_DROP_TICK = new HashMap<>();
    private static final Map<UUID, String> LAST_GEM_DROP_SIGNATURE = new HashMap<>();

    private BrokenToolGemDropHelper() {
    }

    /**
     * Returns early for null or empty input, a non-server level, or missing or gem-less socket
     * data.
     */
    public static void dropSocketGemsFromBrokenTool(LivingEntity entity, ItemStack brokenTool) {
        if (entity == null || brokenTool == null || brokenTool.isEmpty()) {
            return;
        }

        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }

        SocketData data = brokenTool.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) {
            return;
        }

        String signature = makeGemDropSignature(brokenTool, data);
        long gameTime = level.getGameTime();
        UUID entityId = entity.getUUID();

        // Long.MIN_VALUE as the default means an entity's first call can never match a real game
        // time.
        long lastTick = LAST_GEM_DROP_TICK.getOrDefault(entityId, Long.MIN_VALUE);
        String lastSignature = LAST_GEM_DROP_SIGNATURE.get(entityId);

        // Skip a second drop of the same gems in the same tick
        if (lastTick == gameTime && signature.equals(lastSignature)) {
            return;
        }

        // A different tool or gem list in the same tick has a new signature, so it still drops and
        // replaces the record.
        LAST_GEM_DROP_TICK.put(entityId, gameTime);
        LAST_GEM_DROP_SIGNATURE.put(entityId, signature);

        for (String gemId : data.gemIds()) {
            if (gemId == null || gemId.isBlank()) {
                continue;
            }

            ItemStack gemStack = getGemStackFromId(gemId);
            if (gemStack.isEmpty()) {
                continue;
            }

            if (entity instanceof ServerPlayer player) {
                player.drop(gemStack, false);
            } else {
                ItemEntity itemEntity = new ItemEntity(
                        level,
                        entity.getX(),
                        entity.getY() + 0.5D,
                        entity.getZ(),
                        gemStack
                );
                level.addFreshEntity(itemEntity);
            }
        }

        // Syncs the player's open menu to the client once, after every gem has been dropped.
        if (entity instanceof ServerPlayer player) {
            player.containerMenu.broadcastChanges();
        }
    }

    /**
     * Unparseable ids and ids the item registry resolves to air both give EMPTY, which callers
     * skip.
     */
    public static ItemStack getGemStackFromId(String gemId) {
        ResourceLocation id = parseGemId(gemId);
        if (id == null) {
            return ItemStack.EMPTY;
        }

        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == Items.AIR) {
            return ItemStack.EMPTY;
        }

        return new ItemStack(item);
    }

    /**
     * Ids with a colon are parsed as given. An id with no underscore keeps its whole text, since
     * indexOf gives -1 and substring starts at 0: "ruby" becomes "zreinforcedtools:ruby".
     * Characters that ResourceLocation rejects throw, and that is caught here.
     */
    private static ResourceLocation parseGemId(String gemId) {
        if (gemId == null || gemId.isBlank()) {
            return null;
        }

        try {
            // An id without a namespace is category_material_tier, and its rune is the item
            // "zreinforcedtools:material_tier", so "twin_diamond_rune_epic" becomes
            // "zreinforcedtools:diamond_rune_epic". Malformed ids return null and are skipped.
            if (gemId.contains(":")) {
                return ResourceLocation.parse(gemId);
            }

            return ResourceLocation.fromNamespaceAndPath("zreinforcedtools", gemId.substring(gemId.indexOf('_') + 1));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Format is tool id, a bar, then each non-blank gem id followed by a semicolon. For example,
     * tool T with gems g1 and g2 gives "T|g1;g2;", so gem order matters.
     */
    private static String makeGemDropSignature(ItemStack tool, SocketData data) {
        StringBuilder builder = new StringBuilder();

        ResourceLocation toolId = BuiltInRegistries.ITEM.getKey(tool.getItem());
        builder.append(toolId == null ? "unknown" : toolId.toString())
                .append('|');

        for (String gemId : data.gemIds()) {
            if (gemId == null || gemId.isBlank()) {
                continue;
            }

            builder.append(gemId).append(';');
        }

        return builder.toString();
    }
}
