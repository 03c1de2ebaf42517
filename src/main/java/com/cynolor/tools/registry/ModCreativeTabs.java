/*
 * Registers seven creative inventory tabs under the zreinforcedtools namespace. Each tab has a
 * translated title, an icon built on demand and a fixed list of mod items. Every tab supplier and
 * display lambda only reads ModItems holders, so the item register must be on the same bus and
 * filled before these tabs are shown. Nothing here holds mutable state. register must be called
 * once with the mod event bus, or none of the tabs exist in game.
 */
package com.cynolor.tools.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Each display lambda runs only when a tab's contents are built, so every ModItems holder it reads
 * must be registered by then. Each accept call appends one entry, and the order of the calls is
 * the order the items show in the tab. The same item must not be accepted twice in one tab,
 * because vanilla rejects duplicate stacks while filling a tab.
 */
public class ModCreativeTabs {
    /**
     * Each name passed to register below becomes an id such as zreinforcedtools:tools. Each title
     * key follows the pattern itemGroup.zreinforcedtools.<name>, so every tab needs a matching
     * language entry.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "zreinforcedtools");

    /**
     * Tools tab with 32 entries: four materials (iron, gold, diamond, netherite), each with its
     * four V1 tools and then its four V2 tools, always in pickaxe, axe, shovel, hoe order. The
     * icon supplier builds a new stack each time it is asked. It uses the diamond axe V2, which
     * also sits at entry 22 (16 iron and gold entries, 4 diamond V1 entries, then pickaxe, then
     * axe).
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZRT_TOOLS = CREATIVE_MODE_TABS.register("tools",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zreinforcedtools.tools"))
                    .icon(() -> new ItemStack(ModItems.REINFORCED_DIAMOND_AXE_V2.get()))
                    .displayItems((params, output) -> {
                        // This is the iron V1 set. Each later block of four repeats the same
                        // pickaxe, axe, shovel, hoe order, so a new tool type must be added to
                        // every block to keep the pattern.
                        output.accept(ModItems.REINFORCED_IRON_PICKAXE_V1.get());
                        output.accept(ModItems.REINFORCED_IRON_AXE_V1.get());
                        output.accept(ModItems.REINFORCED_IRON_SHOVEL_V1.get());
                        output.accept(ModItems.REINFORCED_IRON_HOE_V1.get());
                        // Iron V2 takes entries 5 to 8, right after its V1 block.
                        output.accept(ModItems.REINFORCED_IRON_PICKAXE_V2.get());
                        output.accept(ModItems.REINFORCED_IRON_AXE_V2.get());
                        output.accept(ModItems.REINFORCED_IRON_SHOVEL_V2.get());
                        output.accept(ModItems.REINFORCED_IRON_HOE_V2.get());
                        // Gold starts at entry 9, after the 8 iron entries.
                        output.accept(ModItems.REINFORCED_GOLD_PICKAXE_V1.get());
                        output.accept(ModItems.REINFORCED_GOLD_AXE_V1.get());
                        output.accept(ModItems.REINFORCED_GOLD_SHOVEL_V1.get());
                        output.accept(ModItems.REINFORCED_GOLD_HOE_V1.get());
                        output.accept(ModItems.REINFORCED_GOLD_PICKAXE_V2.get());
                        output.accept(ModItems.REINFORCED_GOLD_AXE_V2.get());
                        output.accept(ModItems.REINFORCED_GOLD_SHOVEL_V2.get());
                        output.accept(ModItems.REINFORCED_GOLD_HOE_V2.get());
                        // Diamond starts at entry 17.
                        output.accept(ModItems.REINFORCED_DIAMOND_PICKAXE_V1.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_AXE_V1.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_SHOVEL_V1.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_HOE_V1.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_PICKAXE_V2.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_AXE_V2.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_SHOVEL_V2.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_HOE_V2.get());
                        // Netherite starts at entry 25 and closes the tab at entry 32 (4 materials
                        // × 2 versions × 4 tools).
                        output.accept(ModItems.REINFORCED_NETHERITE_PICKAXE_V1.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_AXE_V1.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_SHOVEL_V1.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_HOE_V1.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_PICKAXE_V2.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_AXE_V2.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_SHOVEL_V2.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_HOE_V2.get());
                    }).build());

    /**
     * Specials tab with four fishing rods, one per material, in the same iron, gold, diamond,
     * netherite order as the tools tab. Its icon is the diamond rod, which is entry 3.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZRT_SPECIALS = CREATIVE_MODE_TABS.register("specials",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zreinforcedtools.specials"))
                    .icon(() -> new ItemStack(ModItems.REINFORCED_DIAMOND_FISHING_ROD.get()))
                    .displayItems((params, output) -> {
                        output.accept(ModItems.REINFORCED_IRON_FISHING_ROD.get());
                        output.accept(ModItems.REINFORCED_GOLD_FISHING_ROD.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_FISHING_ROD.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_FISHING_ROD.get());
                    }).build());

    /**
     * Apex gem tab with 16 runes in four families, listed by family and then by rarity from low to
     * high. Amethyst and nether star start at epic, so they give three runes each, while ender
     * pearl and echo give five each (3 + 5 + 5 + 3 = 16).
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZRT_GEMS_APEX = CREATIVE_MODE_TABS.register("gems_apex",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zreinforcedtools.gems_apex"))
                    .icon(() -> new ItemStack(ModItems.ECHO_RUNE_LEGENDARY.get()))
                    .displayItems((params, output) -> {
                        output.accept(ModItems.AMETHYST_RUNE_EPIC.get());
                        output.accept(ModItems.AMETHYST_RUNE_LEGENDARY.get());
                        output.accept(ModItems.AMETHYST_RUNE_MYTHIC.get());
                        // The ender pearl runes take entries 4 to 8, starting at common.
                        output.accept(ModItems.ENDER_PEARL_RUNE_COMMON.get());
                        output.accept(ModItems.ENDER_PEARL_RUNE_RARE.get());
                        output.accept(ModItems.ENDER_PEARL_RUNE_EPIC.get());
                        output.accept(ModItems.ENDER_PEARL_RUNE_LEGENDARY.get());
                        output.accept(ModItems.ENDER_PEARL_RUNE_MYTHIC.get());
                        // The echo runes take entries 9 to 13. Echo legendary is entry 12 and is
                        // also the tab icon.
                        output.accept(ModItems.ECHO_RUNE_COMMON.get());
                        output.accept(ModItems.ECHO_RUNE_RARE.get());
                        output.accept(ModItems.ECHO_RUNE_EPIC.get());
                        output.accept(ModItems.ECHO_RUNE_LEGENDARY.get());
                        output.accept(ModItems.ECHO_RUNE_MYTHIC.get());
                        // The nether star runes take the last three entries, 14 to 16.
                        output.accept(ModItems.NETHER_STAR_RUNE_EPIC.get());
                        output.accept(ModItems.NETHER_STAR_RUNE_LEGENDARY.get());
                        output.accept(ModItems.NETHER_STAR_RUNE_MYTHIC.get());
                    }).build());

    /**
     * Twin gem tab with 20 runes: four materials times five rarities, each in common, rare, epic,
     * legendary, mythic order. The icon is diamond legendary, which is entry 14.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZRT_GEMS_TWIN = CREATIVE_MODE_TABS.register("gems_twin",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zreinforcedtools.gems_twin"))
                    .icon(() -> new ItemStack(ModItems.DIAMOND_RUNE_LEGENDARY.get()))
                    .displayItems((params, output) -> {
                        // Each material block is five entries long, so material m (iron 0 up to
                        // netherite 3) starts at entry 5m + 1. For example, diamond starts at 11
                        // and netherite at 16.
                        output.accept(ModItems.IRON_RUNE_COMMON.get());
                        output.accept(ModItems.IRON_RUNE_RARE.get());
                        output.accept(ModItems.IRON_RUNE_EPIC.get());
                        output.accept(ModItems.IRON_RUNE_LEGENDARY.get());
                        output.accept(ModItems.IRON_RUNE_MYTHIC.get());
                        output.accept(ModItems.GOLD_RUNE_COMMON.get());
                        output.accept(ModItems.GOLD_RUNE_RARE.get());
                        output.accept(ModItems.GOLD_RUNE_EPIC.get());
                        output.accept(ModItems.GOLD_RUNE_LEGENDARY.get());
                        output.accept(ModItems.GOLD_RUNE_MYTHIC.get());
                        output.accept(ModItems.DIAMOND_RUNE_COMMON.get());
                        output.accept(ModItems.DIAMOND_RUNE_RARE.get());
                        output.accept(ModItems.DIAMOND_RUNE_EPIC.get());
                        output.accept(ModItems.DIAMOND_RUNE_LEGENDARY.get());
                        output.accept(ModItems.DIAMOND_RUNE_MYTHIC.get());
                        output.accept(ModItems.NETHERITE_RUNE_COMMON.get());
                        output.accept(ModItems.NETHERITE_RUNE_RARE.get());
                        output.accept(ModItems.NETHERITE_RUNE_EPIC.get());
                        output.accept(ModItems.NETHERITE_RUNE_LEGENDARY.get());
                        output.accept(ModItems.NETHERITE_RUNE_MYTHIC.get());
                    }).build());

    /**
     * Wild gem tab with 10 runes: leather first, then heart of the sea, each with the same five
     * rarities. The icon is heart of the sea legendary, which is entry 9.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZRT_GEMS_WILD = CREATIVE_MODE_TABS.register("gems_wild",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zreinforcedtools.gems_wild"))
                    .icon(() -> new ItemStack(ModItems.HEART_OF_THE_SEA_RUNE_LEGENDARY.get()))
                    .displayItems((params, output) -> {
                        output.accept(ModItems.LEATHER_RUNE_COMMON.get());
                        output.accept(ModItems.LEATHER_RUNE_RARE.get());
                        output.accept(ModItems.LEATHER_RUNE_EPIC.get());
                        output.accept(ModItems.LEATHER_RUNE_LEGENDARY.get());
                        output.accept(ModItems.LEATHER_RUNE_MYTHIC.get());
                        // Heart of the sea starts at entry 6, right after the five leather runes.
                        output.accept(ModItems.HEART_OF_THE_SEA_RUNE_COMMON.get());
                        output.accept(ModItems.HEART_OF_THE_SEA_RUNE_RARE.get());
                        output.accept(ModItems.HEART_OF_THE_SEA_RUNE_EPIC.get());
                        output.accept(ModItems.HEART_OF_THE_SEA_RUNE_LEGENDARY.get());
                        output.accept(ModItems.HEART_OF_THE_SEA_RUNE_MYTHIC.get());
                    }).build());

    /**
     * Fishing rewards tab with 8 entries: three XP book tiers, four treasure bag levels and the
     * mythical essence. Tiers and levels are listed from 1 upward, and the icon is bag level 3.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZRT_FISHING_REWARDS = CREATIVE_MODE_TABS.register("fishing_rewards",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zreinforcedtools.fishing_rewards"))
                    .icon(() -> new ItemStack(ModItems.TREASURE_BAG_LEVEL_3.get()))
                    .displayItems((params, output) -> {
                        output.accept(ModItems.BOOK_XP_TIER_1.get());
                        output.accept(ModItems.BOOK_XP_TIER_2.get());
                        output.accept(ModItems.BOOK_XP_TIER_3.get());
                        // The bags take entries 4 to 7, after the three books.
                        output.accept(ModItems.TREASURE_BAG_LEVEL_1.get());
                        output.accept(ModItems.TREASURE_BAG_LEVEL_2.get());
                        output.accept(ModItems.TREASURE_BAG_LEVEL_3.get());
                        output.accept(ModItems.TREASURE_BAG_LEVEL_4.get());
                        // The essence is the final entry, after every bag.
                        output.accept(ModItems.MYTHICAL_ESSENCE.get());
                    }).build());

    /**
     * Gem table items tab with the socket, the base upgrade and three removers in level order 1 to
     * 3. Each remover level pairs with a different material: gold, diamond, netherite. The socket
     * is both the first entry and the icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZRT_GEM_TABLE_ITEMS = CREATIVE_MODE_TABS.register("gem_table_items",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zreinforcedtools.gem_table_items"))
                    .icon(() -> new ItemStack(ModItems.SOCKET.get()))
                    .displayItems((params, output) -> {
                        output.accept(ModItems.SOCKET.get());
                        output.accept(ModItems.BASE_UPGRADE.get());
                        output.accept(ModItems.GOLD_REMOVER_LEVEL_1.get());
                        output.accept(ModItems.DIAMOND_REMOVER_LEVEL_2.get());
                        output.accept(ModItems.NETHERITE_REMOVER_LEVEL_3.get());
                    }).build());

    /**
     * Attaches the tab register to the given bus. Call it once while the mod is being set up,
     * because the tabs are only created when the bus fires its registry event.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
