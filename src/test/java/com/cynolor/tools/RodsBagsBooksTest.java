/*
 * Drives a player through casting and reeling reinforced fishing rods, opening treasure bags,
 * reading experience books and crafting upgraded tools, then checks damage, catches, rewards and
 * the data components carried over. Before each test the player is moved to a fixed spot facing a
 * fixed block, slot 0 is selected, instabuild is switched off and the main inventory is emptied,
 * so caught() sees only what the test itself produced. Helpers build mod items, stamp SocketData
 * onto them and read it back, and fish() and reelInAtTheBite() cast, wait for the bite and reel
 * in.
 */
package com.cynolor.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.component.ToolAbilityData;
import com.cynolor.tools.entity.ZRTFishingHook;
import com.cynolor.tools.handler.FishingRodPassiveHandler;
import com.cynolor.tools.item.TreasureBagItem.BagTier;
import com.cynolor.tools.item.TreasureBagLootPools;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 16 to 19: reinforced fishing rods, treasure bags, experience books, crafting inheritance. */
class RodsBagsBooksTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    /**
     * Runs before every test, and the diamond-rod loop also calls it to clear the previous catch
     * between casts.
     */
    @BeforeEach
    void reset() {
        Game.moveTo(430.5, 64, 0.5);
        Game.lookAt(new BlockPos(430, 64, 6));
        Game.select(0);
        Game.player().getAbilities().instabuild = false;
        // Emptying every slot also empties slot 0, so whatever a test holds must be put in hand
        // again after this.
        Game.player().getInventory().items.replaceAll(s -> ItemStack.EMPTY);
    }

    private static ItemStack mod(String path) {
        return new ItemStack(Game.item("zreinforcedtools:" + path));
    }

    /**
     * Overwrites the stack's socket data in place and returns the same stack, so calls chain into
     * hold or reinforcedCraft. The arguments go into SocketData in the order base, max, used.
     */
    private static ItemStack withSockets(ItemStack stack, int base, int max, int used, String... gems) {
        stack.set(ModDataComponents.SOCKET_DATA.get(), new SocketData(base, max, used, List.of(gems)));
        return stack;
    }

    private static SocketData sockets(ItemStack stack) {
        return stack.get(ModDataComponents.SOCKET_DATA.get());
    }

    /**
     * Reads slots 1 to 35 (subList's end is exclusive) and skips slot 0, where the rod, bag or
     * book is held. Only items gained during the test are returned.
     */
    private static List<ItemStack> caught() {
        return Game.player().getInventory().items.subList(1, 36).stream().filter(s -> !s.isEmpty()).toList();
    }

    /**
     * Reads the vanilla cast property of the client player's held item. The tests expect 1.0 while
     * a hook is out and 0.0 once it is reeled in.
     */
    private static float cast() {
        ItemStack held = Game.clientPlayer().getMainHandItem();
        return ItemProperties.getProperty(held, ResourceLocation.withDefaultNamespace("cast"))
                .call(held, Game.clientLevel(), Game.clientPlayer(), 0);
    }

    /** Casts the held rod, reels in at the bite (the rod's runes cap the wait at 60 ticks), lets the catch fly in. */
    private static void fish() {
        Game.useItem();
        reelInAtTheBite();
    }

    /**
     * Polls one tick at a time for at most 61 ticks, one more than the 60-tick cap, then asserts
     * the bite. A wait longer than the cap therefore fails here instead of reeling in early. The
     * second use reels in, and 15 ticks let the catch fly to the player.
     */
    private static void reelInAtTheBite() {
        FishingHook hook = Game.player().fishing;
        for (int i = 0; i < 61 && !hook.isBiting(); i++) Game.tick(1);
        assertTrue(hook.isBiting());
        Game.useItem();
        Game.tick(15);
    }

    @Test
    void reinforcedRodCastsAQuickHookAndItsPassivesCatchReachesThePlayer() {
        ItemStack rod = withSockets(mod("reinforced_netherite_fishing_rod"), 2, 5, 4,
                "gold_rune_mythic", "gold_rune_mythic", "iron_rune_mythic", "iron_rune_mythic");
        Game.hold(rod);
        Game.useItem();
        // The first use casts, and the hook must be the mod's own hook subclass.
        assertInstanceOf(ZRTFishingHook.class, Game.player().fishing);
        Game.tick(1);
        assertTrue(Game.player().fishing.waitTicks() <= 60); // 320 ticks off, capped at 60
        assertEquals(1.0F, cast());

        reelInAtTheBite();
        // Reeling in clears the player's fishing field, and one more tick later the cast property
        // drops back to 0.
        assertNull(Game.player().fishing);
        Game.tick(1);
        assertEquals(0.0F, cast());
        assertEquals(3, rod.getDamageValue()); // netherite: 3 loot rolls for 3 durability
        assertTrue(caught().stream().mapToInt(ItemStack::getCount).sum() >= 3);
        // two mythic iron runes smelt every time: no raw fish reaches the player
        assertTrue(caught().stream().noneMatch(s -> s.is(Items.COD) || s.is(Items.SALMON)), caught().toString());
    }

    @Test
    void waitReductionAddsTheGoldPassiveAndGoldRunesUpToTheCap() {
        // Worked numbers: a plain gold rod gives its passive's 80 ticks, and one common gold rune
        // adds 30 for 110. Two mythic gold runes on an iron rod give the 320 the first test names.
        // A netherite rod with only an iron rune gives 0.
        assertEquals(80, FishingRodPassiveHandler.getZrtFishingWaitReductionTicks(mod("reinforced_gold_fishing_rod")));
        assertEquals(110, FishingRodPassiveHandler.getZrtFishingWaitReductionTicks(
                withSockets(mod("reinforced_gold_fishing_rod"), 1, 4, 1, "gold_rune_common")));
        assertEquals(320, FishingRodPassiveHandler.getZrtFishingWaitReductionTicks(
                withSockets(mod("reinforced_iron_fishing_rod"), 1, 4, 2, "gold_rune_mythic", "gold_rune_mythic")));
        assertEquals(0, FishingRodPassiveHandler.getZrtFishingWaitReductionTicks(
                withSockets(mod("reinforced_netherite_fishing_rod"), 2, 5, 1, "iron_rune_mythic")));
        // A vanilla rod has no passive.
        assertEquals(FishingRodPassiveHandler.FishingRodPassive.NONE, FishingRodPassiveHandler.getPassive(new ItemStack(Items.FISHING_ROD)));
    }

    @Test
    void diamondRodDoublesSomeCatches() {
        // The same rod stack is reused on every try, and its damage is set back to 0 each loop so
        // wear cannot pile up over as many as 100 casts.
        ItemStack rod = Game.hold(withSockets(mod("reinforced_diamond_fishing_rod"), 1, 4, 2, "gold_rune_mythic", "gold_rune_mythic"));
        boolean doubled = false;
        for (int i = 0; i < 100 && !doubled; i++) { // 20% a catch: missing it 100 times is about 2e-10
            // reset() clears the hand as well, so the rod is held again right after it.
            reset();
            Game.hold(rod);
            rod.setDamageValue(0);
            fish();
            // one roll is one vanilla item; special rewards are the mod's own items
            int vanilla = caught().stream().filter(s -> s.getItem().toString().startsWith("minecraft:"))
                    .mapToInt(ItemStack::getCount).sum();
            assertTrue(vanilla == 1 || vanilla == 2, caught().toString());
            // The loop stops at the first cast whose vanilla items total 2 with some stack holding
            // 2.
            doubled = vanilla == 2 && caught().stream().anyMatch(s -> s.getCount() == 2);
        }
        assertTrue(doubled);
    }

    @Test
    void treasureBagGivesRewardsFromItsPoolAndIsUsedUpOutsideCreative() {
        // Two bags are held, so one use leaving one behind shows that a single bag is consumed per
        // use.
        ItemStack bag = Game.hold(mod("treasure_bag_level_1"));
        bag.setCount(2);
        // The sound count is taken before the use, so the sound checked is the first one this use
        // recorded.
        int sounds = Game.level().sounds.size();
        Game.useItem();
        assertEquals(1, bag.getCount());
        assertTrue(Game.level().sounds.get(sounds).contains("bundle.drop_contents"));
        List<ItemStack> rewards = caught();
        // Rewards land in the inventory as 1 to 5 stacks that together hold at least 3 items.
        assertTrue(!rewards.isEmpty() && rewards.size() <= 5, rewards.toString());
        assertTrue(rewards.stream().mapToInt(ItemStack::getCount).sum() >= 3);
        // Collects every item that any LEVEL_1 entry previews, and every reward must be one of
        // them.
        Set<Object> pool = new HashSet<>();
        TreasureBagLootPools.getPool(BagTier.LEVEL_1).forEach(e -> e.previewItems().forEach(s -> pool.add(s.get().asItem())));
        assertTrue(rewards.stream().allMatch(s -> pool.contains(s.getItem())), rewards.toString());

        // With instabuild on, the same use leaves the count at 1.
        Game.player().getAbilities().instabuild = true;
        Game.useItem();
        assertEquals(1, bag.getCount());
    }

    @Test
    void eachBagUseRollsThreeToFiveRewardsWithinTheirEntriesAmounts() {
        // A full inventory makes every reward drop as its own item entity, so they can be counted.
        for (int slot = 1; slot < 36; slot++) Game.player().getInventory().items.set(slot, new ItemStack(Items.STONE, 64));
        Game.hold(mod("treasure_bag_level_2")).setCount(2);
        List<TreasureBagLootPools.LootEntry> pool = TreasureBagLootPools.getPool(BagTier.LEVEL_2);
        // The same list is read again after the use, so copying its tail from the old size picks
        // out only the entities this use spawned.
        List<Entity> entities = Game.level().allEntities();
        int before = entities.size();
        Game.useItem();
        List<Entity> dropped = new ArrayList<>(entities.subList(before, entities.size()));
        assertTrue(dropped.size() >= 3 && dropped.size() <= 5, dropped.toString());
        for (Entity e : dropped) {
            ItemStack s = ((ItemEntity) e).getItem();
            // Each dropped stack must match one pool entry both by item and by a count within that
            // entry's minAmount to maxAmount.
            assertTrue(pool.stream().anyMatch(entry -> entry.previewItems().stream().anyMatch(p -> s.is(p.get().asItem()))
                    && s.getCount() >= entry.minAmount() && s.getCount() <= entry.maxAmount()), s.toString());
            e.discard();
        }
    }

    @Test
    void experienceBookGivesItsPointsAndIsUsedUp() {
        ItemStack book = Game.hold(mod("book_xp_tier_3"));
        book.setCount(2);
        int before = Game.player().totalExperience;
        Game.useItem();
        // A tier 3 book adds exactly 50 to totalExperience and uses up one book of the two.
        assertEquals(before + 50, Game.player().totalExperience);
        assertEquals(1, book.getCount());
    }

    @Test
    void reinforcedCraftKeepsTheDonorsSocketsAbilitiesAndFilters() {
        // The donor is a V1 iron pickaxe with base 0, max 3 and 2 used sockets holding two gems,
        // plus ability data and a custom filter tag.
        ItemStack donor = withSockets(mod("reinforced_iron_pickaxe_v1"), 0, 3, 2, "iron_rune_rare", "amethyst_rune_epic");
        ToolAbilityData abilities = ToolAbilityData.DEFAULT.withAbility("netherite", false);
        donor.set(ModDataComponents.TOOL_ABILITY_DATA.get(), abilities);
        CompoundTag filters = new CompoundTag();
        filters.putString("filter", "minecraft:stone");
        donor.set(DataComponents.CUSTOM_DATA, CustomData.of(filters));

        // The result stack comes first, then the ingredients. The diamond carries no data, so only
        // the donor can pass anything on.
        ItemStack out = Game.reinforcedCraft(mod("reinforced_iron_pickaxe_v2"), new ItemStack(Items.DIAMOND), donor);
        // V2 base 1 plus the 2 sockets the donor had added
        assertEquals(new SocketData(1, 6, 3, List.of("iron_rune_rare", "amethyst_rune_epic")), sockets(out));
        assertEquals(abilities, out.get(ModDataComponents.TOOL_ABILITY_DATA.get()));
        assertEquals(CustomData.of(filters), out.get(DataComponents.CUSTOM_DATA));
        // The crafted result also lands in slot 0 with the same socket data.
        assertEquals(sockets(out), sockets(Game.player().getInventory().items.get(0)));
    }

    @Test
    void donorIsTheRecipesPredecessorBeforeAnyOtherToolOfTheKind() {
        ItemStack v1 = withSockets(mod("reinforced_diamond_pickaxe_v1"), 0, 3, 1, "echo_rune_rare");
        ItemStack gold = withSockets(mod("reinforced_gold_pickaxe_v2"), 1, 6, 1, "iron_rune_rare");
        ItemStack gold2 = withSockets(mod("reinforced_gold_pickaxe_v2"), 1, 6, 1, "gold_rune_rare");
        // previous material's v2 beats the same material's v1 in any slot; on a tie the first slot wins
        assertEquals(List.of("iron_rune_rare"), sockets(Game.reinforcedCraft(mod("reinforced_diamond_pickaxe_v2"), v1, gold, gold2)).gemIds());
        // With only the v1 present, it is the donor.
        assertEquals(List.of("echo_rune_rare"), sockets(Game.reinforcedCraft(mod("reinforced_diamond_pickaxe_v2"), v1)).gemIds());
        // a gold rod comes from the iron rod before another rod that has sockets
        ItemStack diamondRod = withSockets(mod("reinforced_diamond_fishing_rod"), 1, 4, 1, "diamond_rune_rare");
        ItemStack ironRod = withSockets(mod("reinforced_iron_fishing_rod"), 1, 4, 1, "gold_rune_epic");
        assertEquals(List.of("gold_rune_epic"), sockets(Game.reinforcedCraft(mod("reinforced_gold_fishing_rod"), diamondRod, ironRod)).gemIds());
        // another kind never donates, and a donor with ability data alone passes nothing on
        ItemStack axe = withSockets(mod("reinforced_iron_axe_v1"), 0, 3, 1, "iron_rune_rare");
        ItemStack abilityOnly = mod("reinforced_iron_pickaxe_v1");
        abilityOnly.set(ModDataComponents.TOOL_ABILITY_DATA.get(), ToolAbilityData.DEFAULT.withAbility("amethyst", false));
        // The axe is another kind and the ability-only pickaxe has no sockets. The result
        // therefore gets the V2_GENERAL initial data and no ability data.
        ItemStack out = Game.reinforcedCraft(mod("reinforced_iron_pickaxe_v2"), axe, abilityOnly);
        assertEquals(SocketData.initial(SocketData.ToolSocketTier.V2_GENERAL), sockets(out));
        assertNull(out.get(ModDataComponents.TOOL_ABILITY_DATA.get()));
    }

    @Test
    void socketsAreRebasedOntoTheResultTierAndCutToItsMax() {
        // Worked number: V1 base 0 with 3 used means 3 added sockets, so on V2 base 1 used becomes
        // 4 and max becomes 6.
        ItemStack added = withSockets(mod("reinforced_iron_pickaxe_v1"), 0, 3, 3, "iron_rune_rare");
        assertEquals(new SocketData(1, 6, 4, List.of("iron_rune_rare")),
                sockets(Game.reinforcedCraft(mod("reinforced_iron_pickaxe_v2"), added)));
        // a vanilla tool's gems are cut to the v1 max; the amethyst rune cut away takes its filters with it
        ItemStack vanilla = withSockets(new ItemStack(Items.DIAMOND_PICKAXE), 0, 5, 5,
                "iron_rune_rare", "echo_rune_rare", "gold_rune_rare", "amethyst_rune_epic");
        vanilla.set(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag()));
        // Four gems are cut to the V1 max of three, dropping the amethyst rune, so the empty
        // custom data is removed from the result.
        ItemStack out = Game.reinforcedCraft(mod("reinforced_diamond_pickaxe_v1"), vanilla);
        assertEquals(new SocketData(0, 3, 3, List.of("iron_rune_rare", "echo_rune_rare", "gold_rune_rare")), sockets(out));
        assertNull(out.get(DataComponents.CUSTOM_DATA));
    }
}
