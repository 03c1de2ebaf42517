/*
 * Drives the rune area abilities through a running game: the ender pearl aura that pulls items,
 * the nether star two-click mark broken over ticks, netherite area mining and hoe tilling, and the
 * break queue they share. One server player is started for all tests. Before each test the hotbar
 * and the player's persistent data are cleared, so auras, marks and cooldowns from one test do not
 * carry into the next. The tests build in separate stretches of the world along x, so their blocks
 * do not meet.
 */
package com.cynolor.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cynolor.tools.client.highlight.NetheriteAreaHighlight;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.gem.AreaBreakQueue;
import com.cynolor.tools.gem.NetheriteRuneHandler;
import com.cynolor.tools.menu.InfusionMenu;
import com.cynolor.tools.network.EnderPearlAuraPacket;
import com.cynolor.tools.network.NetherStarMarkPacket;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.GemHelper;
import com.cynolor.tools.util.ToolAbilityHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 12, 13, 14 and their renderers (24): ender pearl aura, nether star area break, netherite area mining. */
class AreaAbilitiesTest {
    /**
     * Shared by every test; it is reset in place, not recreated.
     */
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        Game.start();
        player = Game.player();
        Game.tick(2); // activation checks compare with the game time, which starts at 0
    }

    @BeforeEach
    void reset() {
        // Slot 0 and no sneaking are restored because some tests select other slots or sneak.
        Game.select(0);
        Game.sneak(false);
        // Only the nine hotbar slots are emptied; the rest of the inventory keeps whatever earlier
        // tests picked up.
        for (int slot = 0; slot < 9; slot++) player.getInventory().items.set(slot, ItemStack.EMPTY);
        Game.tick(1); // a held aura or mark drops with its tool
        CompoundTag data = player.getPersistentData();
        // copyOf snapshots the keys, so removing entries does not alter the set being iterated.
        for (String key : List.copyOf(data.getAllKeys())) data.remove(key);
    }

    /** Holds the tool with the given runes socketed, as the infusion table leaves them. */
    private static ItemStack hold(String tool, String... runes) {
        // The returned stack is the held one, so later damage and component changes can be read
        // from it.
        ItemStack stack = Game.hold("zreinforcedtools:" + tool);
        // Each rune goes through GemHelper.getGemId on a real item, so the ids match what
        // socketing stores.
        List<String> gems = java.util.Arrays.stream(runes)
                .map(r -> GemHelper.getGemId(new ItemStack(Game.item("zreinforcedtools:" + r)))).toList();
        // The third argument is kept at 1 or more, so a call with no runes still sets socket data,
        // with an empty gem list.
        stack.set(ModDataComponents.SOCKET_DATA.get(), new SocketData(1, 6, Math.max(1, gems.size()), gems));
        return stack;
    }

    /**
     * Every bound is inclusive; fill(338, 63, -1, 342, 63, 6) sets 5 × 1 × 8 = 40 blocks.
     */
    private static void fill(int x0, int y0, int z0, int x1, int y1, int z1, String block) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            Game.setBlock(new BlockPos(x, y, z), block);
    }

    /**
     * Counts non-air blocks over the same inclusive box as fill.
     */
    private static int solid(int x0, int y0, int z0, int x1, int y1, int z1) {
        int n = 0;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            if (!Game.blockAt(new BlockPos(x, y, z)).isAir()) n++;
        return n;
    }

    private static boolean auraOn() {
        // getBoolean yields false for an absent key, so a player whose data was cleared reads as
        // off.
        return player.getPersistentData().getBoolean("zrt_ender_pearl_active");
    }

    /**
     * A common aura picks up two diamonds four blocks away within 60 ticks, lasts 300 ticks, then
     * leaves the tool on cooldown.
     */
    @Test
    void enderPearlAuraPullsItemsThenFadesIntoCooldown() {
        Game.moveTo(305.5, 64, 0.5);
        ItemStack tool = hold("reinforced_gold_pickaxe_v2", "ender_pearl_rune_common");
        ItemEntity diamond = new ItemEntity(Game.level(), 309.5, 64.2, 0.5, new ItemStack(Game.item("minecraft:diamond"), 2));
        Game.level().addFreshEntity(diamond);

        Game.useItem();
        assertTrue(auraOn());
        assertTrue(EnderPearlAuraPacket.ClientHandler.isActive());
        assertTrue(Game.renderWorld().stream().anyMatch(l -> l.contains("QUADS 1024 vertices")), "ring drawn");

        Game.tick(60);
        assertFalse(diamond.isAlive());
        assertEquals(2, player.getInventory().countItem(Game.item("minecraft:diamond")));

        Game.tick(300); // common lasts 300 ticks
        assertFalse(auraOn());
        assertFalse(EnderPearlAuraPacket.ClientHandler.isActive());
        assertTrue(Game.renderWorld().isEmpty());
        // The cooldown is on the tool's item, so the next use only sends a chat line and leaves
        // the aura off.
        assertTrue(player.getCooldowns().isOnCooldown(tool.getItem()));
        Game.useItem();
        assertFalse(auraOn());
        // messages keeps the chat sent to the player; the newest line must mention the cooldown.
        assertTrue(player.messages.get(player.messages.size() - 1).contains("cooldown"));
    }

    @Test
    void enderPearlStartsOnBlocksAndMythicByItself() {
        Game.moveTo(305.5, 64, 10.5);
        fill(304, 63, 9, 307, 63, 13, "minecraft:stone");
        hold("reinforced_diamond_pickaxe_v1", "ender_pearl_rune_rare");
        // Clicking a floor block starts the aura and records the rune tier.
        Game.useOn(new BlockPos(305, 63, 12));
        assertEquals("rare", player.getPersistentData().getString("zrt_ender_pearl_tier"));

        // A mythic rune in slot 1 starts its aura after one tick of being held, with no click, on
        // both server and client.
        Game.select(1);
        hold("reinforced_diamond_pickaxe_v2", "ender_pearl_rune_mythic");
        Game.tick(1);
        assertEquals("mythic", player.getPersistentData().getString("zrt_ender_pearl_tier"));
        assertEquals("mythic", EnderPearlAuraPacket.ClientHandler.getTier());
        Game.tick(1000);
        assertTrue(auraOn(), "mythic never expires");
        // Slot 2 is empty after reset, so switching to it ends even the mythic aura within a tick.
        Game.select(2);
        Game.tick(1);
        assertFalse(auraOn());

        // Sneaking with a rod and clicking a plain block starts the aura instead of casting the
        // line.
        Game.sneak(true);
        hold("reinforced_iron_fishing_rod", "ender_pearl_rune_common");
        Game.useOn(new BlockPos(305, 63, 12));
        assertTrue(auraOn(), "a sneaking rod click on a plain block");
        assertNull(player.fishing, "the click that starts it casts nothing");
    }

    @Test
    void blockAndEntityInteractionsWinOverRuneClicks() {
        Game.moveTo(315.5, 64, 0.5);
        fill(314, 63, -1, 318, 63, 3, "minecraft:stone");
        BlockPos table = new BlockPos(316, 64, 2);
        // The table has a block entity, so its own click wins: its menu opens and the aura stays
        // off.
        Game.setBlock(table, "zreinforcedtools:infusion_table");
        hold("reinforced_iron_axe_v2", "ender_pearl_rune_epic");
        Game.useOn(table);
        assertInstanceOf(InfusionMenu.class, player.containerMenu);
        assertFalse(auraOn());
        player.closeContainer();

        ItemEntity target = new ItemEntity(Game.level(), 315.5, 64, 2.5, new ItemStack(Game.item("minecraft:stick")));
        Game.level().addFreshEntity(target);
        // The item use the client sends right after an entity click belongs to that click, so the
        // aura must not start from it.
        Game.useOnEntity(target);
        Game.lookAt(new BlockPos(315, 70, 0)); // at the sky
        Game.useItem();
        assertFalse(auraOn(), "the item use of the same click is suppressed");
        // Two ticks later the same use counts as a fresh click and starts the aura.
        Game.tick(2);
        Game.useItem();
        assertTrue(auraOn());

        Game.select(1);
        hold("reinforced_iron_pickaxe_v2", "nether_star_rune_epic");
        // No mark may start on the table either; it is cleared afterwards.
        Game.useOn(table);
        assertFalse(NetherStarMarkPacket.ClientHandler.isActive(), "no mark on a block entity");
        player.closeContainer();
        Game.setBlock(table, "minecraft:air");
    }

    @Test
    void netherStarMarksThenBreaksTheAreaOverTicks() {
        Game.moveTo(320.5, 64, 0.5);
        // A 7 × 5 stone floor at y 63 with a 2 × 2 patch above it at (322..323, 64, 0..1).
        fill(319, 63, -1, 325, 63, 3, "minecraft:stone");
        fill(322, 64, 0, 323, 64, 1, "minecraft:stone");
        ItemStack pick = hold("reinforced_iron_pickaxe_v2", "nether_star_rune_epic");

        // The first click sets one corner of the mark on the patch.
        Game.useOn(new BlockPos(323, 64, 1));
        assertEquals(new BlockPos(323, 64, 1), NetherStarMarkPacket.ClientHandler.getFirstPos());
        Game.lookAt(new BlockPos(322, 64, 0));
        assertTrue(Game.renderWorld().stream().anyMatch(l -> l.contains("position_color QUADS")), "preview drawn");
        // Only the four patch blocks will break: both corners sit at y 64, so the floor lies
        // outside the box.
        assertTrue(Game.clientPlayer().messages.stream().anyMatch(m -> m.contains("Will break: 4/3375")));
        Game.clientPlayer().tickCount = 0; // a respawn: the new player's ticks count from 0
        Game.lookAt(new BlockPos(322, 64, 1));
        Game.renderWorld();
        // Corners (323, 64, 1) and (322, 64, 1) span two blocks in x and one in y and z, giving
        // 2×1×1.
        assertTrue(Game.clientPlayer().messages.get(Game.clientPlayer().messages.size() - 1).contains("Area: 2×1×1"));

        // The second click completes the mark, which clears it on the client and queues the four
        // blocks.
        Game.useOn(new BlockPos(322, 64, 0));
        assertFalse(NetherStarMarkPacket.ClientHandler.isActive());
        Game.tick(1);
        assertEquals(1, solid(322, 64, 0, 323, 64, 1), "three blocks a tick");
        Game.tick(1);
        assertEquals(0, solid(322, 64, 0, 323, 64, 1));
        // 7 × 5 = 35 floor blocks still stand.
        assertEquals(7 * 5, solid(319, 63, -1, 325, 63, 3), "floor kept");
        // One durability per broken block, and one dropped item entity for each below.
        assertEquals(4, pick.getDamageValue());
        assertEquals(4, Game.level().getEntitiesOfClass(ItemEntity.class, new AABB(321, 63, -1, 325, 66, 3), e -> true).size());
    }

    /**
     * A pending mark is cancelled by a left click on a block, a left click in air, or a slot
     * change; a rare rune makes no mark.
     */
    @Test
    void netherStarMarkCancelsAndNeedsEpic() {
        Game.moveTo(320.5, 64, 10.5);
        fill(319, 63, 9, 324, 63, 13, "minecraft:stone");
        BlockPos pos = new BlockPos(322, 63, 12);
        ItemStack pick = hold("reinforced_iron_pickaxe_v2", "nether_star_rune_legendary");

        Game.useOn(pos);
        // The cancel consumes the left click, so the block is not hit, and the server's data is
        // empty.
        assertFalse(Game.leftClick(pos), "the left click is taken by the cancel");
        assertFalse(NetherStarMarkPacket.ClientHandler.isActive());
        assertTrue(player.getPersistentData().isEmpty());

        Game.useOn(pos);
        Game.leftClickAir();
        assertTrue(player.getPersistentData().isEmpty(), "cancel packet reached the server");

        Game.useOn(pos);
        Game.select(1);
        Game.tick(1);
        assertFalse(NetherStarMarkPacket.ClientHandler.isActive());
        assertTrue(player.getPersistentData().isEmpty());

        Game.select(0);
        // A rare rune swapped in directly: the click places no mark and the clicked stone is
        // untouched.
        pick.set(ModDataComponents.SOCKET_DATA.get(), new SocketData(1, 6, 1, List.of("nether_star_rune_rare")));
        Game.useOn(pos);
        assertFalse(NetherStarMarkPacket.ClientHandler.isActive());
        assertEquals(Blocks.STONE, Game.blockAt(pos).getBlock());
    }

    /**
     * Netherite: a common pickaxe breaks a 3 × 3 × 3 cube, and a rare hoe tills a 5 × 5 square.
     */
    @Test
    void netheriteBreaksTheAreaAndHoeTillsIt() {
        Game.moveTo(340.5, 64, 0.5);
        fill(338, 63, -1, 342, 63, 6, "minecraft:stone");
        fill(339, 64, 3, 341, 66, 5, "minecraft:stone");
        ItemStack pick = hold("reinforced_iron_pickaxe_v2", "netherite_rune_common");
        // The player at z 0.5 looks at the north face of the cube's front middle block, so with
        // size 3 the radius is (3 − 1) / 2 = 1 and the area runs x 339..341, y 64..66, z 3..5.
        BlockPos center = new BlockPos(340, 65, 3);
        Game.lookAt(center);
        Game.tick(1);
        assertEquals(center, NetheriteAreaHighlight.highlightCenter);
        // 624 vertices are 26 boxes of 12 edges at two vertices each.
        assertTrue(Game.renderWorld().contains("lines LINES 624 vertices [blend=false cull=true depthTest=true depthMask=true shader=]"),
                "26 boxes of the 3x3x3 area");

        Game.breakBlock(center);
        Game.tick(1);
        assertEquals(0, solid(339, 64, 3, 341, 66, 5));
        // 27 damage: the struck block plus the 26 the queue broke on the next tick.
        assertEquals(27, pick.getDamageValue());

        Game.moveTo(350.5, 64, 0.5);
        fill(347, 63, -2, 353, 63, 4, "minecraft:dirt");
        Game.select(1);
        ItemStack hoe = hold("reinforced_iron_hoe_v2", "netherite_rune_rare");
        // Rare gives size 5 and radius 2, so x 348..352 and z −1..3 become farmland, 25 blocks at
        // one durability each.
        Game.useOn(new BlockPos(350, 63, 1));
        int farmland = 0;
        for (int x = 347; x <= 353; x++) for (int z = -2; z <= 4; z++)
            if (Game.blockAt(new BlockPos(x, 63, z)).getBlock() == Blocks.FARMLAND) farmland++;
        assertEquals(25, farmland, "5x5 for rare");
        assertEquals(25, hoe.getDamageValue());
    }

    @Test
    void netheriteAreaFollowsTierToolAndAbility() {
        ItemStack tool = new ItemStack(Game.item("zreinforcedtools:reinforced_iron_pickaxe_v2"));
        // Both ids contain "netherite_rune"; the suffixes epic and rare map to 7 and 5, and the
        // larger wins.
        tool.set(ModDataComponents.SOCKET_DATA.get(), new SocketData(1, 6, 2, List.of("dual_netherite_rune_epic", "dual_netherite_rune_rare")));
        assertEquals(7, NetheriteRuneHandler.getAreaSize(tool), "the best rune counts");

        Game.moveTo(340.5, 64, 10.5);
        fill(338, 63, 9, 342, 63, 16, "minecraft:stone");
        fill(339, 64, 13, 341, 66, 15, "minecraft:stone");
        // Dirt is not in the pickaxe's mineable tag and bedrock has a negative destroy speed, so
        // both are skipped.
        Game.setBlock(new BlockPos(341, 66, 15), "minecraft:dirt");
        Game.setBlock(new BlockPos(339, 64, 15), "minecraft:bedrock");
        ItemStack pick = hold("reinforced_iron_pickaxe_v2", "netherite_rune_common");
        Game.breakBlock(new BlockPos(340, 65, 13));
        Game.tick(1);
        assertEquals(2, solid(339, 64, 13, 341, 66, 15), "dirt and bedrock stay for a pickaxe");

        fill(339, 64, 13, 341, 66, 15, "minecraft:stone");
        // With the ability off there is no highlight, and the break takes only the struck block,
        // leaving 26.
        ToolAbilityHelper.setEnabled(pick, ToolAbilityHelper.NETHERITE, false);
        Game.lookAt(new BlockPos(340, 65, 13));
        Game.tick(1);
        assertNull(NetheriteAreaHighlight.highlightCenter);
        Game.breakBlock(new BlockPos(340, 65, 13));
        Game.tick(1);
        assertEquals(26, solid(339, 64, 13, 341, 66, 15), "ability off: only the block itself");
    }

    /**
     * The queue skips air, unbreakable blocks and block-entity blocks at no durability cost, and
     * stops once the held stack is no longer the one it was given.
     */
    @Test
    void queueSkipsProtectedBlocksAndStopsWhenTheToolLeaves() {
        Game.moveTo(355.5, 64, 0.5);
        ItemStack pick = hold("reinforced_iron_pickaxe_v2");
        BlockPos air = new BlockPos(355, 64, 3), bedrock = new BlockPos(356, 64, 3), table = new BlockPos(357, 64, 3);
        Game.setBlock(air, "minecraft:air");
        Game.setBlock(bedrock, "minecraft:bedrock");
        Game.setBlock(table, "zreinforcedtools:infusion_table");
        fill(358, 64, 3, 359, 64, 3, "minecraft:stone");
        // The last argument is 5, so all five positions are handled in one tick.
        AreaBreakQueue.enqueueAll(player.getUUID(), Game.level(),
                List.of(air, bedrock, table, new BlockPos(358, 64, 3), new BlockPos(359, 64, 3)), player, pick, 5);
        Game.tick(1);
        assertEquals(Blocks.BEDROCK, Game.blockAt(bedrock).getBlock());
        assertFalse(Game.blockAt(table).isAir());
        assertEquals(0, solid(358, 64, 3, 359, 64, 3));
        assertEquals(2, pick.getDamageValue(), "skipped blocks cost no durability");

        fill(355, 64, 5, 359, 64, 5, "minecraft:stone");
        // The last argument is 1, so only one of the three is broken on the first tick.
        AreaBreakQueue.enqueueAll(player.getUUID(), Game.level(),
                List.of(new BlockPos(355, 64, 5), new BlockPos(356, 64, 5), new BlockPos(357, 64, 5)), player, pick, 1);
        Game.tick(1);
        Game.hold(pick.copy()); // the same tool, but not the same stack
        Game.tick(2);
        // With a different stack held, the queue breaks nothing more, so two of the three remain.
        assertEquals(2, solid(355, 64, 5, 357, 64, 5));
        // The table is removed so it does not outlast the test.
        Game.setBlock(table, "minecraft:air");
    }
}
