/*
 * Exercises the anvil, rune and V2 passive handlers through a player who breaks blocks, picks up
 * XP, attacks and ticks with socketed tools, and checks the number each rune adds. Tools get a
 * SocketData of base 0, max 8, used 8 holding the listed gems. place() puts each test's block at
 * its own x at y 64, z 2, so tests do not share blocks. take() gathers and discards nearby item
 * entities and orbs and reports them as stack strings followed by the summed orb value. The last
 * group of tests pins down the sums, caps and tier limits that the job tests rest on.
 */
package com.cynolor.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.gem.AmethystFilterHelper;
import com.cynolor.tools.gem.DiamondRuneHandler;
import com.cynolor.tools.gem.EchoShardHandler;
import com.cynolor.tools.gem.IronRuneHandler;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.ToolAbilityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 4 to 11 and 15: anvil, rune and passive handlers on break, drops, ticks, XP and attacks. */
class RuneHandlersTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    /** A tool held in hand with these gems socketed. */
    private static ItemStack holdWith(String id, String... gems) {
        return Game.hold(with(id, gems));
    }

    /** A tool with these gems socketed (tools hold them as "category_material_tier"). */
    private static ItemStack with(String id, String... gems) {
        ItemStack tool = new ItemStack(Game.item(id));
        // Used equals max, so every socket counts as filled.
        tool.set(ModDataComponents.SOCKET_DATA.get(), new SocketData(0, 8, 8, List.of(gems)));
        return tool;
    }

    /** Places the block at x, 64, 2 with the player two blocks away, and returns its position. */
    private static BlockPos place(int x, String block) {
        Game.moveTo(x + 0.5, 64, 0.5);
        BlockPos pos = new BlockPos(x, 64, 2);
        Game.setBlock(pos, block);
        return pos;
    }

    /** Removes the item entities and orbs around the position; returns the stacks, then "xp N" if orbs were there. */
    private static List<String> take(BlockPos pos) {
        List<String> out = new ArrayList<>();
        int xp = 0;
        // Only entities whose box meets the block's box grown by one block on every side are seen.
        // Entities other than items and orbs hit continue and are left in place.
        for (Entity e : Game.level().getEntitiesOfClass(Entity.class, new AABB(pos).inflate(1))) {
            if (e instanceof ItemEntity item) out.add(item.getItem().toString());
            else if (e instanceof ExperienceOrb orb) xp += orb.value;
            else continue;
            e.discard();
        }
        // Afterwards, the list allEntities returns holds no removed entities.
        Game.level().allEntities().removeIf(Entity::isRemoved);
        // The XP entry comes last, and only when some orb had a positive value.
        if (xp > 0) out.add("xp " + xp);
        return out;
    }

    // ── jobs ─────────────────────────────────────────────────────────────────────

    @Test
    void anvilAddsASocketAndMakesLegendaryRunesMythic() {
        // The V2 iron pickaxe has no socket data yet. The socket gives it base 1, max 6, used 2
        // and no gems, for 4 levels and one socket item.
        ItemStack pick = new ItemStack(Game.item("zreinforcedtools:reinforced_iron_pickaxe_v2"));
        AnvilUpdateEvent socket = Game.anvil(pick, new ItemStack(Game.item("zreinforcedtools:socket")));
        assertEquals(new SocketData(1, 6, 2, List.of()), socket.getOutput().get(ModDataComponents.SOCKET_DATA.get()));
        assertEquals(4, socket.getCost());
        assertEquals(1, socket.getMaterialCost());
        // The input stack is left without socket data; only the output carries it.
        assertNull(pick.get(ModDataComponents.SOCKET_DATA.get()));

        // Three essences are offered but only one is consumed, and the legendary echo rune becomes
        // mythic for 30 levels.
        AnvilUpdateEvent mythic = Game.anvil(new ItemStack(Game.item("zreinforcedtools:echo_rune_legendary")),
                new ItemStack(Game.item("zreinforcedtools:mythical_essence"), 3));
        assertTrue(mythic.getOutput().is(Game.item("zreinforcedtools:echo_rune_mythic")));
        assertEquals(30, mythic.getCost());
        assertEquals(1, mythic.getMaterialCost());
    }

    @Test
    void goldRuneAddsMiningSpeed() {
        BlockPos pos = place(200, "minecraft:stone");
        Game.hold("zreinforcedtools:reinforced_iron_pickaxe_v1");
        // A baseline without gems isolates the rune's share: one rare gold rune adds exactly 6.
        float plain = Game.breakSpeed(pos);
        holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1", "twin_gold_rune_rare");
        assertEquals(plain + 6, Game.breakSpeed(pos));
    }

    @Test
    void v2ToolPassivesFollowTheHeldToolAndDiamondLiftsFatigue() {
        ServerPlayer player = Game.player();
        Game.hold("zreinforcedtools:reinforced_iron_pickaxe_v2");
        // Each held V2 tool applies its attribute after a tick, and the previous tool's attribute
        // is gone. Iron gives armour 10, gold takes that armour away and raises speed from 0.1 by
        // 15%, and netherite gives knockback resistance 5 and drops speed back to 0.1.
        Game.tick(1);
        assertEquals(10.0, player.getAttributeValue(Attributes.ARMOR));
        Game.hold("zreinforcedtools:reinforced_gold_shovel_v2");
        Game.tick(1);
        assertEquals(0.0, player.getAttributeValue(Attributes.ARMOR));
        assertEquals(0.1 * 1.15, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        Game.hold("zreinforcedtools:reinforced_netherite_axe_v2");
        Game.tick(1);
        assertEquals(5.0, player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

        BlockPos pos = place(203, "minecraft:stone");
        Game.hold("zreinforcedtools:reinforced_diamond_pickaxe_v2");
        float rested = Game.breakSpeed(pos);
        // Mining Fatigue at amplifier 1: the V2 diamond pickaxe keeps its rested speed, while the
        // V1 falls below a tenth of it.
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 200, 1));
        try {
            assertEquals(rested, Game.breakSpeed(pos), 1e-3);
            Game.hold("zreinforcedtools:reinforced_diamond_pickaxe_v1");
            assertTrue(Game.breakSpeed(pos) < rested * 0.1F);
        } finally {
            // Cleanup runs even when an assert fails, so neither the effect nor the netherite
            // knockback resistance stays on the shared player.
            player.removeEffect(MobEffects.DIG_SLOWDOWN);
            Game.hold(ItemStack.EMPTY);
            Game.tick(1);
        }
        assertEquals(0.0, player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
    }

    @Test
    void leatherRuneExtendsReachWithAnActionBarMessage() {
        ServerPlayer player = Game.player();
        double block = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
        double entity = player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
        holdWith("zreinforcedtools:reinforced_iron_axe_v1", "wild_leather_rune_epic");
        Game.tick(1);
        // One epic leather rune adds 1.5 to both ranges and reports it on the action bar. Emptying
        // the hand restores the block range.
        assertEquals(block + 1.5, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
        assertEquals(entity + 1.5, player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE));
        assertEquals("[action bar] Tool reach: +1.5", player.messages.get(player.messages.size() - 1));

        Game.hold(ItemStack.EMPTY);
        Game.tick(1);
        assertEquals(block, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
    }

    @Test
    void heartOfTheSeaRuneRaisesPickedUpXp() {
        Game.moveTo(206.5, 64, 0.5);
        // mythic 70% + legendary 40% = 110%: a 10-point orb gives 10 + 10 + 1, no chance involved
        holdWith("zreinforcedtools:reinforced_iron_shovel_v1",
                "wild_heart_of_the_sea_rune_mythic", "wild_heart_of_the_sea_rune_legendary");
        int before = Game.player().totalExperience;
        Game.dropXp(10);
        Game.tick(1);
        assertEquals(21, Game.player().totalExperience - before);
        // two orbs on one spot merge; each piece picked up gets the bonus once
        Game.dropXp(10);
        Game.dropXp(10);
        Game.tick(2);
        // The second pair of 10-point orbs adds 21 per piece, so 42 more.
        assertEquals(21 + 42, Game.player().totalExperience - before);
    }

    @Test
    void ironRuneSmeltsRawOreDropsWithTheRecipeXp() {
        // two mythic runes sum to a certain 100%; raw gold smelts to a doubled ingot and 1.0 XP
        BlockPos pos = place(209, "minecraft:gold_ore");
        holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1", "twin_iron_rune_mythic", "twin_iron_rune_mythic");
        assertTrue(Game.breakBlock(pos));
        assertEquals(List.of("2 minecraft:gold_ingot", "xp 1"), take(pos));

        // Without runes, the same ore drops one raw gold and no orbs.
        Game.setBlock(pos, "minecraft:gold_ore");
        holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1");
        Game.breakBlock(pos);
        assertEquals(List.of("1 minecraft:raw_gold"), take(pos));
    }

    @Test
    void diamondRuneDropsTreasureOnBreak() {
        Set<String> pool = Set.of("2 minecraft:coal", "2 minecraft:redstone", "2 minecraft:lapis_lazuli",
                "2 minecraft:raw_iron", "2 minecraft:raw_copper", "1 minecraft:diamond", "1 minecraft:emerald");
        // The block starts as air, and the loop sets stone before each break.
        BlockPos pos = place(212, "minecraft:air");
        holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1", "twin_diamond_rune_mythic", "twin_diamond_rune_mythic");
        List<String> treasure = List.of();
        // 64% a break: 40 breaks without treasure would happen once in 10^17 runs
        for (int i = 0; i < 40 && treasure.isEmpty(); i++) {
            Game.setBlock(pos, "minecraft:stone");
            Game.breakBlock(pos);
            // Stone's normal drop is one cobblestone, so any other stack counts as treasure.
            treasure = take(pos).stream().filter(s -> !s.equals("1 minecraft:cobblestone")).toList();
        }
        // Exactly one treasure stack must appear, and its count and item must match one of the
        // seven pool strings.
        assertEquals(1, treasure.size());
        assertTrue(pool.contains(treasure.get(0)), treasure.toString());
    }

    @Test
    void echoRuneRollsBackWearAndBrokenToolsGiveTheirGemsBack() {
        BlockPos pos = place(215, "minecraft:stone");
        // A vanilla iron pickaxe with a mythic echo rune wears by 2 from attacking a second
        // player, and the next tick rolls that back to 0.
        ItemStack vanilla = holdWith("minecraft:iron_pickaxe", "apex_echo_rune_mythic");
        ServerPlayer target = Game.join("EchoTarget");
        try {
            Game.attack(target);
            assertEquals(2, vanilla.getDamageValue());
            Game.tick(1);
            assertEquals(0, vanilla.getDamageValue());
        } finally {
            // Logging out in finally keeps the joined player from staying in the level if an
            // assert fails.
            Game.logout(target);
        }
        Game.breakBlock(pos);
        // A block break wears it by 1, also rolled back on the next tick.
        assertEquals(1, vanilla.getDamageValue());
        Game.tick(1);
        assertEquals(0, vanilla.getDamageValue());

        ItemStack protectedTool = holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1", "apex_echo_rune_mythic");
        Game.setBlock(pos, "minecraft:stone");
        Game.breakBlock(pos);
        // On a reinforced pickaxe, the mythic echo rune keeps the wear at 0 right after the break,
        // with no tick needed.
        assertEquals(0, protectedTool.getDamageValue());

        ItemStack worn = holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1", "twin_gold_rune_rare", "wild_leather_rune_epic");
        // One use from breaking: this break destroys the tool, and its two gems drop near the
        // player as gold_rune_rare and leather_rune_epic items.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        Game.setBlock(pos, "minecraft:stone");
        Game.breakBlock(pos);
        assertTrue(Game.player().getMainHandItem().isEmpty());
        // The block's own drops are cleared first, so the second take sees only the returned
        // runes.
        take(pos);
        assertEquals(List.of("1 zreinforcedtools:gold_rune_rare", "1 zreinforcedtools:leather_rune_epic"),
                take(Game.player().blockPosition()));
    }

    @Test
    void multitoolsTakeNoWearWithMythicEchoAndGiveTheirRunesBackWhenBroken() {
        BlockPos pos = place(229, "minecraft:stone");
        ItemStack mythic = holdWith("zreinforcedtools:iron_multitool", "apex_echo_rune_mythic");
        Game.breakBlock(pos);
        // A mythic echo rune also leaves a multitool at 0 wear after one break.
        assertEquals(0, mythic.getDamageValue());

        ItemStack worn = holdWith("zreinforcedtools:iron_multitool", "twin_gold_rune_rare");
        // A multitool one use from breaking is destroyed and gives back its gold rune as a
        // gold_rune_rare item.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        Game.setBlock(pos, "minecraft:stone");
        Game.breakBlock(pos);
        assertTrue(Game.player().getMainHandItem().isEmpty());
        take(pos);
        assertEquals(List.of("1 zreinforcedtools:gold_rune_rare"), take(Game.player().blockPosition()));
    }

    @Test
    void amethystFilterCancelsBreaksOutsideIt() {
        BlockPos stone = place(218, "minecraft:stone");
        BlockPos ore = new BlockPos(219, 64, 2);
        Game.setBlock(ore, "minecraft:iron_ore");
        ItemStack tool = holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1", "apex_amethyst_rune_epic");
        // Filter slot 0 is set to iron ore, so the stone break is refused and the block stays,
        // while the ore breaks to air.
        AmethystFilterHelper.setFilterBlock(tool, 0, ResourceLocation.parse("minecraft:iron_ore"));

        assertFalse(Game.breakBlock(stone));
        assertEquals(Game.block("minecraft:stone"), Game.blockAt(stone).getBlock());
        assertTrue(Game.breakBlock(ore));
        assertTrue(Game.blockAt(ore).isAir());

        // Turning the amethyst ability off lets the filtered-out stone break again.
        ToolAbilityHelper.setEnabled(tool, ToolAbilityHelper.AMETHYST, false);
        assertTrue(Game.breakBlock(stone));
        take(stone);
    }

    // ── the rules they rest on ───────────────────────────────────────────────────

    @Test
    void goldBonusOnlyWhenTheToolMinesTheBlock() {
        BlockPos dirt = place(223, "minecraft:dirt");
        Game.hold("zreinforcedtools:reinforced_iron_pickaxe_v1");
        // Speed for a dirt block on the pickaxe and on the shovel without gems, used as the
        // baselines below.
        float dirtPlain = Game.breakSpeed(dirt);
        Game.hold("zreinforcedtools:reinforced_iron_shovel_v1");
        float dirtShovel = Game.breakSpeed(dirt);

        holdWith("zreinforcedtools:reinforced_iron_pickaxe_v1", "twin_gold_rune_epic", "twin_gold_rune_epic");
        // Two epic gold runes leave the pickaxe's dirt speed unchanged, while one mythic rune on a
        // shovel adds 13.
        assertEquals(dirtPlain, Game.breakSpeed(dirt));
        holdWith("zreinforcedtools:reinforced_iron_shovel_v1", "twin_gold_rune_mythic");
        assertEquals(dirtShovel + 13, Game.breakSpeed(dirt));
    }

    @Test
    void runeChancesSumAndCapByTier() {
        String pick = "zreinforcedtools:reinforced_iron_pickaxe_v1";
        // Worked numbers: two mythic and one rare iron rune sum to 115, above 100. Common plus
        // rare diamond gives 0.11. Three mythic diamond runes give the same 0.64 as two.
        assertEquals(115, IronRuneHandler.getTotalAutoSmeltChancePercent(
                with(pick, "twin_iron_rune_mythic", "twin_iron_rune_mythic", "twin_iron_rune_rare")));
        assertEquals(0.11F, DiamondRuneHandler.getTotalTreasureTouchChance(
                with(pick, "twin_diamond_rune_common", "twin_diamond_rune_rare")), 1e-6);
        assertEquals(0.64F, DiamondRuneHandler.getTotalTreasureTouchChance(
                with(pick, "twin_diamond_rune_mythic", "twin_diamond_rune_mythic", "twin_diamond_rune_mythic")));
        // Common plus mythic echo gives 0.15.
        assertEquals(0.15F, EchoShardHandler.getEchoReductionChance(
                with(pick, "apex_echo_rune_common", "apex_echo_rune_mythic")));
        // Filter slots by amethyst tier: none for common and rare, then 1, 3 and 6.
        assertEquals(List.of(0, 0, 1, 3, 6), List.of("common", "rare", "epic", "legendary", "mythic").stream()
                .map(t -> AmethystFilterHelper.getFilterSlotCount(with(pick, "apex_amethyst_rune_" + t))).toList());
    }

    @Test
    void anvilRefusesFullToolsNonToolsAndNonLegendaryRunes() {
        ItemStack socket = new ItemStack(Game.item("zreinforcedtools:socket"));
        // Used equals max, so no socket can be added. A stick is not a tool, and an epic rune is
        // not legendary. Each of these yields an empty output.
        ItemStack full = with("zreinforcedtools:reinforced_iron_axe_v1");
        full.set(ModDataComponents.SOCKET_DATA.get(), new SocketData(0, 3, 3, List.of()));
        assertTrue(Game.anvil(full, socket).getOutput().isEmpty());
        assertTrue(Game.anvil(new ItemStack(Items.STICK), socket).getOutput().isEmpty());
        assertTrue(Game.anvil(new ItemStack(Game.item("zreinforcedtools:echo_rune_epic")),
                new ItemStack(Game.item("zreinforcedtools:mythical_essence"))).getOutput().isEmpty());

        // A vanilla iron pickaxe without socket data gets base 0, max 2 and used 1, for 2 levels.
        AnvilUpdateEvent vanilla = Game.anvil(new ItemStack(Items.IRON_PICKAXE), socket);
        assertEquals(new SocketData(0, 2, 1, List.of()), vanilla.getOutput().get(ModDataComponents.SOCKET_DATA.get()));
        assertEquals(2, vanilla.getCost());
    }

    @Test
    void leatherBonusesSumAndSkipFishingRods() {
        ServerPlayer player = Game.player();
        double block = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
        // A mythic leather rune on a fishing rod adds no reach.
        holdWith("zreinforcedtools:reinforced_iron_fishing_rod", "wild_leather_rune_mythic");
        Game.tick(1);
        assertEquals(block, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
        // Common plus epic leather sums to 2.0, and the message prints it as +2 with no decimal
        // part.
        holdWith("zreinforcedtools:reinforced_iron_hoe_v1", "wild_leather_rune_common", "wild_leather_rune_epic");
        Game.tick(1);
        assertEquals(block + 2.0, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
        assertEquals("[action bar] Tool reach: +2", player.messages.get(player.messages.size() - 1));
        Game.hold(ItemStack.EMPTY);
        Game.tick(1);
    }

    @Test
    void ironSmeltLeavesNetheriteScrapSingleAndToolsWithoutEchoStillWear() {
        // Two mythic iron runes smelt ancient debris to a single scrap with 2 XP, not doubled like
        // the gold ingot. Without an echo rune, the tool keeps 1 wear after a tick.
        BlockPos pos = place(226, "minecraft:ancient_debris");
        ItemStack tool = holdWith("zreinforcedtools:reinforced_netherite_pickaxe_v1", "twin_iron_rune_mythic", "twin_iron_rune_mythic");
        Game.breakBlock(pos);
        assertEquals(List.of("1 minecraft:netherite_scrap", "xp 2"), take(pos));
        Game.tick(1);
        assertEquals(1, tool.getDamageValue());
    }
}
