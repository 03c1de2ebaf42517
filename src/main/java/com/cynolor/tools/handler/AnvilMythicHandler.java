/*
 * Turns a legendary rune in the left anvil slot plus mythical essence in the right slot into the
 * matching mythic rune, at a fixed XP cost. The anvil update handler checks the right slot first,
 * then looks the left item up in a lazily built legendary-to-mythic table. On a match it sets the
 * output, the cost and the material count; otherwise it returns without touching the event.
 */
package com.cynolor.tools.handler;

import com.cynolor.tools.registry.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "zreinforcedtools")
public class AnvilMythicHandler {

    /**
     * A fixed level cost, the same for every rune pair.
     */
    private static final int XP_COST = 30;

    /**
     * Stays null until the first getMap call fills it, so the registered items are resolved only
     * when an anvil event first needs them.
     */
    private static Map<Item, Item> legendaryToMythic = null;

    private static Map<Item, Item> getMap() {
        if (legendaryToMythic == null) {
            legendaryToMythic = new HashMap<>();
            legendaryToMythic.put(ModItems.ECHO_RUNE_LEGENDARY.get(),           ModItems.ECHO_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.ENDER_PEARL_RUNE_LEGENDARY.get(),    ModItems.ENDER_PEARL_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.NETHER_STAR_RUNE_LEGENDARY.get(),    ModItems.NETHER_STAR_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.DIAMOND_RUNE_LEGENDARY.get(),        ModItems.DIAMOND_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.IRON_RUNE_LEGENDARY.get(),           ModItems.IRON_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.NETHERITE_RUNE_LEGENDARY.get(),      ModItems.NETHERITE_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.GOLD_RUNE_LEGENDARY.get(),           ModItems.GOLD_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.HEART_OF_THE_SEA_RUNE_LEGENDARY.get(), ModItems.HEART_OF_THE_SEA_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.LEATHER_RUNE_LEGENDARY.get(),        ModItems.LEATHER_RUNE_MYTHIC.get());
            legendaryToMythic.put(ModItems.AMETHYST_RUNE_LEGENDARY.get(),       ModItems.AMETHYST_RUNE_MYTHIC.get());
        }
        return legendaryToMythic;
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left  = event.getLeft();
        ItemStack right = event.getRight();

        // Left slot must be a legendary rune, right slot must be mythical essence
        if (!right.is(ModItems.MYTHICAL_ESSENCE.get())) return;

        // Any item outside the ten keys, including an empty left slot, gives null and ends the
        // handler with no output.
        Item mythicResult = getMap().get(left.getItem());
        if (mythicResult == null) return;

        // The output is a single new mythic rune, with no components carried over from the left
        // stack.
        event.setOutput(new ItemStack(mythicResult));
        event.setCost(XP_COST);
        event.setMaterialCost(1); // consume the essence
    }
}
