/*
 * Checks that the game starts with the zreinforcedtools namespace holding the expected counts of
 * items, block entity types, menus, data component types and creative tabs. It also checks that
 * crafting stamps socket data onto a new reinforced tool but leaves vanilla results and
 * already-worked tools as they are. Game.start runs once before both tests, and every later call
 * goes through the same Game state.
 */
package com.cynolor.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cynolor.tools.block.InfusionTableBlock;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 1 and 2: the mod loads, and new tools get their socket data. */
class LoadTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    /**
     * Counts registry keys whose namespace is exactly zreinforcedtools, so vanilla entries are
     * ignored and an empty registry gives 0.
     */
    private static long count(net.minecraft.core.Registry<?> registry) {
        return registry.keySet().stream().filter(k -> k.getNamespace().equals("zreinforcedtools")).count();
    }

    @Test
    void registriesHoldTheModsContent() {
        assertEquals(105, count(BuiltInRegistries.ITEM));
        assertInstanceOf(InfusionTableBlock.class, Game.block("zreinforcedtools:infusion_table"));
        assertEquals(1, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(2, count(BuiltInRegistries.MENU));
        assertEquals(2, count(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertEquals(7, count(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("zreinforcedtools:iron_rune_rare")));
    }

    @Test
    void craftedAndSmeltedToolsGetSocketsOnce() {
        // A freshly crafted V2 netherite pickaxe must carry exactly the initial socket data of its
        // tier.
        ItemStack pick = Game.craft(new ItemStack(Game.item("zreinforcedtools:reinforced_netherite_pickaxe_v2")));
        assertEquals(SocketData.initial(SocketData.ToolSocketTier.V2_NETHERITE), pick.get(ModDataComponents.SOCKET_DATA.get()));

        ItemStack stick = Game.craft(new ItemStack(Items.STICK));
        // A vanilla crafting result gets no socket data at all.
        assertNull(stick.get(ModDataComponents.SOCKET_DATA.get()));

        // This tool already has an added socket and a gem, so crafting must keep that data instead
        // of resetting it to the V1 initial value.
        ItemStack used = new ItemStack(Game.item("zreinforcedtools:reinforced_iron_axe_v1"));
        SocketData worked = SocketData.initial(SocketData.ToolSocketTier.V1).withSocketAdded().withGemAdded("iron_rune_rare");
        used.set(ModDataComponents.SOCKET_DATA.get(), worked);
        assertEquals(worked, Game.craft(used).get(ModDataComponents.SOCKET_DATA.get()));

        // A furnace result is checked too: the ingot carries no socket data.
        ItemStack ingot = Game.smelt(new ItemStack(Items.RAW_IRON));
        assertNull(ingot.get(ModDataComponents.SOCKET_DATA.get()));
    }
}
