/*
 * Game-bus listeners that keep the socket system consistent and show it in tooltips. On the
 * server, crafting and smelting stamp a fresh SocketData onto any stack whose socket tier
 * resolves. Closing an infusion menu on the server releases that table's lock for the closing
 * player. On the client, tooltips read SocketData, or a display-only fallback, and add either a
 * one-line socket summary or, with Shift held, a framed bar plus one line per opened socket.
 * Passive-effect lines for tools and reinforced fishing rods are shared by both views, while
 * removers get one fixed line instead.
 */
package com.cynolor.tools;

import com.cynolor.tools.blockentity.InfusionTableBlockEntity;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.handler.ToolPassiveEffectsHandler;
import com.cynolor.tools.item.ReinforcedFishingRodItem;
import com.cynolor.tools.menu.InfusionMenu;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.registry.ModItems;
import com.cynolor.tools.registry.ModToolTiers;
import com.cynolor.tools.util.GemHelper;
import com.cynolor.tools.util.SocketTierHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * ZReinforcedToolsEvents - Event listeners for the entire mod.
 * 
 * Handles mod-wide events including:
- Socket system initialization for crafted/smelted items
- Tooltip display for gems, sockets, and passive effects
- Tier-specific styling for BuiltIn and custom tools
- Menu close events for infusion table cleanup
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class ZReinforcedToolsEvents {

    /**
     * A single colour for every tooltip title, icon and full-count highlight; each builder
     * receives it as a parameter rather than reading it.
     */
    private static final ChatFormatting TOOLTIP_TITLE_COLOR = ChatFormatting.BLUE;
    /**
     * Eliberează lock-ul când jucătorul închide meniul.
     */
    @SubscribeEvent
    public static void onMenuClose(PlayerContainerEvent.Close event) {
        // Only the server copy of the event acts, since the lock lives on the server-side block
        // entity.
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getContainer() instanceof InfusionMenu menu)) return;
            BlockPos pos = menu.getTablePos();
            if (event.getEntity().level() instanceof ServerLevel serverLevel) {
                // The table may be gone or unloaded by the time the menu closes, so a missing or
                // different block entity is skipped; the lock is released by the closing player's
                // UUID.
                BlockEntity be = serverLevel.getBlockEntity(pos);
                if (be instanceof InfusionTableBlockEntity table) {
                table.unlock(event.getEntity().getUUID());
            }
        }
    }
    /**
     * Twin of onItemSmelted: ensures SocketData is initialised whenever an
     * eligible item is produced by a crafting recipe.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity().level().isClientSide) return;
        tryInitSocketData(event.getCrafting());
    }
    /**
     * Initializes SocketData on tools produced by smelting (furnace, smoker,
     * blast furnace).
     */
    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (event.getEntity().level().isClientSide) return;
        tryInitSocketData(event.getSmelting());
    }
    /**
     * Inițializează SocketData pe un ItemStack dacă are un tier valid
     * și nu are deja SocketData.
     */
    private static void tryInitSocketData(ItemStack stack) {
        if (stack.isEmpty()) return;
// Already has SocketData — skip.
        if (stack.has(ModDataComponents.SOCKET_DATA.get())) return;
        // A null tier means the item is not socketable, so nothing is written. The existence check
        // above also means stored gems are never replaced by a fresh initial SocketData.
        SocketData.ToolSocketTier tier = SocketTierHelper.getTier(stack);
        if (tier == null) return;
        stack.set(ModDataComponents.SOCKET_DATA.get(), SocketData.initial(tier));
    }
    /**
     * Display enhanced tooltip with gem information.
     * Collapsed: shows socket count summary + passive effect line.
     * Expanded (Shift): shows visual socket bar and individual sockets.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        Entity entity = event.getEntity();
        // Bails out when there is no entity to take a level from, and also on the server side, so
        // the rest runs only on the client.
        if (entity == null || !entity.level().isClientSide) return;
        ItemStack stack = event.getItemStack();

// Show i18n tooltip for Removers
        if (stack.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get()) {
            // Each remover adds one grey translated line and returns, so removers never show
            // socket or passive lines.
            event.getToolTip().add(Component.translatable("tooltip.zreinforcedtools.remover_gold")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        if (stack.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get()) {
            event.getToolTip().add(Component.translatable("tooltip.zreinforcedtools.remover_diamond")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        if (stack.getItem() == ModItems.NETHERITE_REMOVER_LEVEL_3.get()) {
            event.getToolTip().add(Component.translatable("tooltip.zreinforcedtools.remover_netherite")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }

        SocketData data = stack.get(ModDataComponents.SOCKET_DATA.get());

// Items that are eligible but lack SocketData get a display-only fallback
// so the tooltip is shown immediately.
// SocketData is NOT written to the stack here — only rendering, no server data.
        if (data == null) {
            SocketData.ToolSocketTier tier = SocketTierHelper.getTier(stack);
            // The fallback is built only for tiers allowing at least one socket, so a max-0 tier
            // without stored data shows no socket part at all.
            if (tier != null && tier.max() > 0) {
                data = SocketData.initial(tier);
            }
        }

        // Without Shift, the collapsed view is shown: the socket summary if there is data, then
        // the passive lines.
        if (!Screen.hasShiftDown()) {
            // Evaluated first so the blank spacer goes in only when a passive line will follow the
            // summary; with no data there is neither summary nor spacer.
            boolean hasPassiveTooltip = hasPassiveTooltip(stack);
            if (data != null) {
// Rezumat socket-uri
                event.getToolTip().add(buildSocketSummary(data, TOOLTIP_TITLE_COLOR));
                if (hasPassiveTooltip) {
                    event.getToolTip().add(Component.empty());
                }
            }
            addPassiveTooltipLine(stack, event.getToolTip(), TOOLTIP_TITLE_COLOR);
            addFishingPassiveTooltipLines(stack, event.getToolTip(), TOOLTIP_TITLE_COLOR);
            return;
        }

        // Shift held but no socket data: only the passive lines are added, with no frame or bar.
        if (data == null) {
            addPassiveTooltipLine(stack, event.getToolTip(), TOOLTIP_TITLE_COLOR);
            addFishingPassiveTooltipLines(stack, event.getToolTip(), TOOLTIP_TITLE_COLOR);
            return;
        }

// Expanded view (Shift)
        event.getToolTip().add(Component.literal("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
                .withStyle(ChatFormatting.DARK_GRAY));
// Visual socket bar
        event.getToolTip().add(buildSocketBar(data, TOOLTIP_TITLE_COLOR));
// Sort gems by tier index.
        List<String> sortedGems = new ArrayList<>(data.gemIds());
        // Sorts a copy, so the display follows GemHelper's tier index without reordering the list
        // stored in SocketData.
        sortedGems.sort(Comparator.comparingInt(GemHelper::getTierIndex));
// Individual socket lines
        for (int i = 0; i < data.socketsUsed(); i++) {
            // The loop runs once per opened socket. The first sortedGems.size() lines show gems
            // and the remaining opened sockets show as empty; for example, 3 used sockets with 1
            // gem give one ◆ line and two ◇ lines. Gems beyond socketsUsed are not listed.
            if (i < sortedGems.size()) {
                String gemId = sortedGems.get(i);
                event.getToolTip().add(
                        Component.literal("  ◆ ")
                                .withStyle(TOOLTIP_TITLE_COLOR)
                                .append(Component.literal("GEM_ICON:" + gemId))
                );
            } else {
// Socket gol
                event.getToolTip().add(
                        Component.literal("  ◇ ")
                                .withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.translatable("tooltip.zreinforcedtools.empty_socket")
                                        .withStyle(ChatFormatting.DARK_GRAY))
                );
            }
        }
// Sockets available for unlocking
        if (data.availableSlotsToOpen() > 0) {
            // Added only when the data reports sockets that can still be opened, with that count
            // as the translation argument.
            event.getToolTip().add(
                    Component.literal("  + ").withStyle(ChatFormatting.DARK_GRAY)
                            .append(Component.translatable("tooltip.zreinforcedtools.sockets_available", data.availableSlotsToOpen())
                                    .withStyle(ChatFormatting.DARK_GRAY))
            );
        }
        event.getToolTip().add(Component.literal("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
// ── Passive tooltip ───────────────────────────────────────────────────────────
    private static boolean hasPassiveTooltip(ItemStack stack) {
        // True if either the tool passive or the rod passive applies; the collapsed view uses it
        // only to decide whether to insert the spacer.
        return ToolPassiveEffectsHandler.getPassive(stack) != ToolPassiveEffectsHandler.ToolPassive.NONE
                || getFishingRodPassive(stack) != FishingRodPassive.NONE;
    }

    private static void addPassiveTooltipLine(ItemStack stack, List<Component> tooltip, ChatFormatting titleColor) {
        ToolPassiveEffectsHandler.ToolPassive passive = ToolPassiveEffectsHandler.getPassive(stack);
        if (passive == ToolPassiveEffectsHandler.ToolPassive.NONE) {
            return;
        }

        tooltip.add(Component.literal("▸ ").withStyle(titleColor)
                .append(Component.translatable(passive.nameKey()).withStyle(titleColor))
                .append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.translatable(passive.effectKey()).withStyle(ChatFormatting.GRAY)));
    }

    private static void addFishingPassiveTooltipLines(ItemStack stack, List<Component> tooltip, ChatFormatting titleColor) {
        // A reinforced rod gets two lines: one shared by all rods, then one for its material.
        FishingRodPassive passive = getFishingRodPassive(stack);
        if (passive == FishingRodPassive.NONE) {
            return;
        }

        tooltip.add(buildPassiveLine(
                "tooltip.zreinforcedtools.fishing_passive.common.name",
                "tooltip.zreinforcedtools.fishing_passive.common.effect",
                titleColor));
        tooltip.add(buildPassiveLine(passive.nameKey(), passive.effectKey(), titleColor));
    }

    /**
     * Same layout as addPassiveTooltipLine, but the translation keys are passed in directly.
     */
    private static Component buildPassiveLine(String nameKey, String effectKey, ChatFormatting titleColor) {
        return Component.literal("▸ ").withStyle(titleColor)
                .append(Component.translatable(nameKey).withStyle(titleColor))
                .append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.translatable(effectKey).withStyle(ChatFormatting.GRAY));
    }



    private static FishingRodPassive getFishingRodPassive(ItemStack stack) {
        // The material comes from the registry path, not a tier. It is checked in the order
        // netherite, diamond, gold, iron, and the first match wins. A non-rod stack or a path with
        // none of these words gives NONE.
        if (stack == null || stack.isEmpty()) return FishingRodPassive.NONE;
        if (!(stack.getItem() instanceof ReinforcedFishingRodItem)) return FishingRodPassive.NONE;

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) return FishingRodPassive.NONE;

        String path = id.getPath().toLowerCase();
        if (path.contains("netherite")) return FishingRodPassive.NETHERITE;
        if (path.contains("diamond")) return FishingRodPassive.DIAMOND;
        if (path.contains("gold")) return FishingRodPassive.GOLD;
        if (path.contains("iron")) return FishingRodPassive.IRON;
        return FishingRodPassive.NONE;
    }

    private enum FishingRodPassive {
        /**
         * NONE carries empty keys; every caller returns before reading keys when the passive is
         * NONE.
         */
        NONE("", ""),
        IRON("tooltip.zreinforcedtools.fishing_passive.iron.name", "tooltip.zreinforcedtools.fishing_passive.iron.effect"),
        GOLD("tooltip.zreinforcedtools.fishing_passive.gold.name", "tooltip.zreinforcedtools.fishing_passive.gold.effect"),
        DIAMOND("tooltip.zreinforcedtools.fishing_passive.diamond.name", "tooltip.zreinforcedtools.fishing_passive.diamond.effect"),
        NETHERITE("tooltip.zreinforcedtools.fishing_passive.netherite.name", "tooltip.zreinforcedtools.fishing_passive.netherite.effect");

        private final String nameKey;
        private final String effectKey;

        FishingRodPassive(String nameKey, String effectKey) {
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
    // ── Private tooltip builders ──────────────────────────────────────────────────
    /** Compact summary when collapsed: "◈ Sockets  [◆◈·]  2/3  (Hold Shift)" */
    private static Component buildSocketSummary(SocketData data, ChatFormatting titleColor) {
        // Each slot gets a glyph: the first gemIds().size() slots get ◆, opened empty slots up to
        // socketsUsed get ◈, and the rest up to maxSockets get ·. For example, max 3, used 2 and
        // one gem give [◆◈·] and a grey 2/3. The count takes the title colour only when used
        // equals max.
        MutableComponent line = Component.literal("◈ ").withStyle(titleColor)
                .append(Component.translatable("tooltip.zreinforcedtools.sockets_label").withStyle(titleColor))
                .append(Component.literal("  [").withStyle(ChatFormatting.DARK_GRAY));
        for (int i = 0; i < data.maxSockets(); i++) {
            if (i < data.gemIds().size()) {
                line = line.append(Component.literal("◆").withStyle(titleColor));
            } else if (i < data.socketsUsed()) {
                line = line.append(Component.literal("◈").withStyle(ChatFormatting.GRAY));
            } else {
                line = line.append(Component.literal("·").withStyle(ChatFormatting.DARK_GRAY));
            }
        }
        line = line.append(Component.literal("]  ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(data.socketsUsed() + "/" + data.maxSockets())
                        .withStyle(data.socketsUsed() == data.maxSockets() ? titleColor : ChatFormatting.GRAY))
                .append(Component.literal("  (Hold Shift)").withStyle(ChatFormatting.DARK_GRAY));
        return line;
    }
    /** Full bar when Shift is held. */
    private static Component buildSocketBar(SocketData data, ChatFormatting titleColor) {
        // Builds the same line as buildSocketSummary, but without the Shift hint at the end.
        MutableComponent line = Component.literal("◈ ").withStyle(titleColor)
                .append(Component.translatable("tooltip.zreinforcedtools.sockets_label").withStyle(titleColor))
                .append(Component.literal("  [").withStyle(ChatFormatting.DARK_GRAY));
        for (int i = 0; i < data.maxSockets(); i++) {
            if (i < data.gemIds().size()) {
                line = line.append(Component.literal("◆").withStyle(titleColor));
            } else if (i < data.socketsUsed()) {
                line = line.append(Component.literal("◈").withStyle(ChatFormatting.GRAY));
            } else {
                line = line.append(Component.literal("·").withStyle(ChatFormatting.DARK_GRAY));
            }
        }
        line = line.append(Component.literal("]  ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(data.socketsUsed() + "/" + data.maxSockets())
                        .withStyle(data.socketsUsed() == data.maxSockets() ? titleColor : ChatFormatting.GRAY));
        return line;
    }
    /**
     * Returns the ChatFormatting corresponding to the tool's material tier.
     * Covers both vanilla and reinforced tiers.
     */
    private static ChatFormatting getMaterialColor(ItemStack stack) {
        // Tiered items are matched by tier identity. Each reinforced material's V1, V2 and
        // multitool tiers share a colour with the matching vanilla tier. Reinforced rods fall
        // through to a registry-path check in the order iron, gold, diamond, netherite. Anything
        // unmatched is white.
        if (stack.getItem() instanceof net.minecraft.world.item.TieredItem tieredItem) {
            Tier tier = tieredItem.getTier();
            if (tier == ModToolTiers.REINFORCED_IRON_V1
                    || tier == ModToolTiers.REINFORCED_IRON_V2
                    || tier == ModToolTiers.REINFORCED_IRON_MULTITOOL) return ChatFormatting.GRAY;
            if (tier == ModToolTiers.REINFORCED_GOLD_V1
                    || tier == ModToolTiers.REINFORCED_GOLD_V2
                    || tier == ModToolTiers.REINFORCED_GOLD_MULTITOOL) return ChatFormatting.GOLD;
            if (tier == ModToolTiers.REINFORCED_DIAMOND_V1
                    || tier == ModToolTiers.REINFORCED_DIAMOND_V2
                    || tier == ModToolTiers.REINFORCED_DIAMOND_MULTITOOL) return ChatFormatting.AQUA;
            if (tier == ModToolTiers.REINFORCED_NETHERITE_V1
                    || tier == ModToolTiers.REINFORCED_NETHERITE_V2
                    || tier == ModToolTiers.REINFORCED_NETHERITE_MULTITOOL) return ChatFormatting.DARK_PURPLE;
            if (tier == Tiers.IRON) return ChatFormatting.GRAY;
            if (tier == Tiers.GOLD) return ChatFormatting.GOLD;
            if (tier == Tiers.DIAMOND) return ChatFormatting.AQUA;
            if (tier == Tiers.NETHERITE) return ChatFormatting.DARK_PURPLE;
        }

        if (stack.getItem() instanceof ReinforcedFishingRodItem) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (id != null) {
                String path = id.getPath().toLowerCase();
                if (path.contains("iron")) return ChatFormatting.GRAY;
                if (path.contains("gold")) return ChatFormatting.GOLD;
                if (path.contains("diamond")) return ChatFormatting.AQUA;
                if (path.contains("netherite")) return ChatFormatting.DARK_PURPLE;
            }
        }
        return ChatFormatting.WHITE;
    }
}
