/*
 * Tests the infusion table end to end through Game. It covers locking the table to one player,
 * inserting runes paid for with condensed amethyst, extracting runes with removers, keeping
 * contents across save and break, and the client screen, renderer and particles. Each test builds
 * its table at an x of its own through open, which places the table, waits out a sound cooldown,
 * opens it and empties its ten slots. put moves a stack the way a player would, while some tests
 * write the item handler directly. left and top give the position of the centred 210 by 207 panel,
 * and clicks and drawn positions are measured from it.
 */
package com.cynolor.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cynolor.tools.blockentity.InfusionTableBlockEntity;
import com.cynolor.tools.client.screen.InfusionScreen;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.menu.InfusionMenu;
import com.cynolor.tools.registry.ModDataComponents;
import com.zander.zandercore.client.screen.ReinforcedBookScreen;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** Jobs 3, 23, 24: the infusion table, its screen, its renderer and particles. */
class InfusionTableTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void start() {
        Game.start();
    }

    /** A fresh table at x, the player beside it with the screen open. */
    private static InfusionTableBlockEntity open(int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        Game.setBlock(pos, "zreinforcedtools:infusion_table");
        Game.tick(10); // past the table's 10-tick sound cooldown
        Game.moveTo(x + 0.5, 64, 2.5);
        // Clears earlier messages so a test can compare the player's messages list exactly.
        Game.player().messages.clear();
        // CONSUME is the result when the click opens the table.
        assertEquals(InteractionResult.CONSUME, Game.useOn(pos));
        InfusionTableBlockEntity table = (InfusionTableBlockEntity) Game.level().getBlockEntity(pos);
        for (int i = 0; i < 10; i++) table.getItemHandler().setStackInSlot(i, ItemStack.EMPTY); // a reused table
        return table;
    }

    /** Puts the stack in a menu slot as a user does: hold it, pick it up, place it. */
    private static void put(int menuSlot, ItemStack stack) {
        // Hotbar slot 8 appears as menu slot 37 + 8. The held stack is picked up from there and
        // dropped on menuSlot.
        Game.select(8);
        Game.hold(stack);
        Game.clickSlot(37 + 8, 0, ClickType.PICKUP);
        Game.clickSlot(menuSlot, 0, ClickType.PICKUP);
    }

    private static ItemStack tool(String id, int used, String... gems) {
        ItemStack tool = new ItemStack(Game.item(id));
        // Max sockets are 4 when the id contains "rod" and 6 otherwise. used is the number of open
        // sockets, and the gems fill them in order.
        tool.set(ModDataComponents.SOCKET_DATA.get(), new SocketData(1, id.contains("rod") ? 4 : 6, used, List.of(gems)));
        return tool;
    }

    /**
     * Centres the 210-wide panel. On a gui 480 wide, (480 - 210) / 2 = 135.
     */
    private static int left() { return (MC.guiWidth - 210) / 2; }

    /**
     * Centres the 207-tall panel. On a gui 351 tall, (351 - 207) / 2 = 72.
     */
    private static int top() { return (MC.guiHeight - 207) / 2; }

    /**
     * The infuse button is at 190,108 inside the panel, and the click must report that it was
     * handled.
     */
    private static void pressInfuse() { assertTrue(MC.click(left() + 190, top() + 108, 0)); }

    private static ItemStack stack(String id, int count) { return new ItemStack(Game.item(id), count); }

    @Test
    void rightClickLocksOpensScreenAndOthersAreRefused() {
        InfusionTableBlockEntity table = open(100);
        BlockPos pos = table.getBlockPos();
        // Both the client screen's menu and the player's container menu must be bound to this
        // table, and the table must be locked to this player's UUID.
        InfusionScreen screen = assertInstanceOf(InfusionScreen.class, Game.screen());
        assertTrue(screen.getMenu().isForTable(pos));
        assertTrue(assertInstanceOf(InfusionMenu.class, Game.player().containerMenu).isForTable(pos));
        assertTrue(table.isLockedByPlayer(Game.player().getUUID()));

        // A second player at the same spot gets FAIL and one action bar message, then logs out.
        ServerPlayer other = Game.join("Other");
        other.setPos(100.5, 64, 2.5);
        assertEquals(InteractionResult.FAIL, Game.useOn(other, pos));
        assertEquals(List.of("[action bar] This Infusion Table is in use by another player"), other.messages);
        Game.logout(other);

        Game.pressKey(GLFW.GLFW_KEY_ESCAPE); // closing the screen unlocks
        assertNull(Game.screen());
        assertNull(table.getLockedBy());

        table.tryLock(UUID.randomUUID()); // a holder who is no longer online
        // A stale lock does not block: useOn still gives CONSUME and moves the lock to this
        // player.
        assertEquals(InteractionResult.CONSUME, Game.useOn(pos));
        assertTrue(table.isLockedByPlayer(Game.player().getUUID()));
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void infuseButtonSocketsTheRunesWithSound() {
        InfusionTableBlockEntity table = open(104);
        // Three open sockets and no gems, with 4 amethyst and runes in slots 2 to 4.
        put(0, tool("zreinforcedtools:reinforced_iron_pickaxe_v2", 3));
        put(1, stack("zandercore:condensed_amethyst", 4));
        put(2, stack("zreinforcedtools:echo_rune_rare", 1));
        put(3, stack("zreinforcedtools:diamond_rune_epic", 1));
        put(4, stack("zreinforcedtools:amethyst_rune_epic", 3)); // amethyst runes stack: one is socketed
        Game.level().sounds.clear();
        pressInfuse();
        ItemStackHandler h = table.getItemHandler();
        // The echo rune is stored with an apex_ prefix and the diamond rune with a twin_ prefix.
        assertEquals(List.of("apex_echo_rune_rare", "twin_diamond_rune_epic", "apex_amethyst_rune_epic"),
                h.getStackInSlot(0).get(ModDataComponents.SOCKET_DATA.get()).gemIds());
        // Each socketed rune costs one amethyst, so 4 - 3 leaves 1.
        assertEquals(1, h.getStackInSlot(1).getCount());
        assertTrue(h.getStackInSlot(2).isEmpty() && h.getStackInSlot(3).isEmpty());
        assertEquals(2, h.getStackInSlot(4).getCount());
        // Exactly one sound plays, and it plays at the table's position.
        assertEquals(List.of("minecraft:block.enchantment_table.use at 104, 64, 0"), Game.level().sounds);
        Game.tick(1); // the client's view follows
        // After infusing, the used runes no longer appear in the screen's draw calls.
        assertTrue(Game.printScreen().stream().noneMatch(l -> l.contains("echo_rune") || l.contains("diamond_rune")));
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    /**
     * Columns are: rule name, tool id, open sockets, gems already in, runes for slots 2 onward,
     * amethyst count, and whether infusion goes through. For example, "wild limit 3 passed" has
     * one wild leather rune plus three new ones, which would make four.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = '|', value = {
            "too few free sockets | reinforced_iron_pickaxe_v2 | 2 |                         | iron_rune_rare iron_rune_epic leather_rune_common | 3 | false",
            "apex limit 1         | reinforced_iron_pickaxe_v2 | 3 | apex_echo_rune_rare     | echo_rune_epic                                    | 3 | false",
            "twin limit 2         | reinforced_iron_pickaxe_v2 | 3 | twin_iron_rune_rare     | iron_rune_common iron_rune_epic                   | 3 | false",
            "wild limit 3 reached | reinforced_iron_pickaxe_v2 | 3 |                         | leather_rune_common leather_rune_rare leather_rune_epic | 3 | true",
            "wild limit 3 passed  | reinforced_iron_pickaxe_v2 | 4 | wild_leather_rune_common | leather_rune_common leather_rune_rare leather_rune_epic | 3 | false",
            "one amethyst a rune  | reinforced_iron_pickaxe_v2 | 3 |                         | iron_rune_rare iron_rune_epic                     | 1 | false",
            "rod refuses leather  | reinforced_iron_fishing_rod | 2 |                        | leather_rune_common                               | 3 | false",
            "rod takes gold       | reinforced_iron_fishing_rod | 2 |                        | gold_rune_rare                                    | 3 | true",
    })
    void insertionRules(String rule, String toolId, int used, String existing, String runes, int amethyst, boolean accepted) {
        InfusionTableBlockEntity table = open(108);
        ItemStackHandler h = table.getItemHandler();
        // CsvSource turns an empty column into null, so rows with no existing gems get an empty
        // array.
        String[] gems = existing == null ? new String[0] : existing.split(" ");
        ItemStack tool = tool("zreinforcedtools:" + toolId, used, gems);
        SocketData before = tool.get(ModDataComponents.SOCKET_DATA.get());
        // Here slots are filled through the handler, not by clicks.
        h.setStackInSlot(0, tool);
        h.setStackInSlot(1, stack("zandercore:condensed_amethyst", amethyst));
        String[] runeIds = runes.split(" ");
        for (int i = 0; i < runeIds.length; i++) h.setStackInSlot(2 + i, stack("zreinforcedtools:" + runeIds[i], 1));
        Game.level().sounds.clear();
        pressInfuse();
        SocketData after = h.getStackInSlot(0).get(ModDataComponents.SOCKET_DATA.get());
        if (accepted) {
            // When accepted, gems grow by the rune count and one amethyst is spent per rune. "wild
            // limit 3 reached" ends with 3 gems and 3 - 3 = 0 amethyst.
            assertEquals(gems.length + runeIds.length, after.gemIds().size(), rule);
            assertEquals(amethyst - runeIds.length, h.getStackInSlot(1).getCount(), rule);
            assertTrue(h.getStackInSlot(2).isEmpty(), rule);
        } else {
            // When refused, the socket data, the amethyst and every rune stay as they were, and no
            // sound plays.
            assertEquals(before, after, rule);
            assertEquals(amethyst, h.getStackInSlot(1).getCount(), rule);
            for (int i = 0; i < runeIds.length; i++) assertFalse(h.getStackInSlot(2 + i).isEmpty(), rule);
            assertTrue(Game.level().sounds.isEmpty(), rule);
        }
        // Only the refused rod row checks the message.
        if (toolId.contains("rod") && !accepted)
            assertEquals(List.of("[action bar] A rune here is not compatible with this tool"), Game.player().messages);
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    /**
     * From an epic... legendary apex echo rune and a rare twin diamond rune: gold gives
     * echo_rune_rare and diamond_rune_common, diamond gives echo_rune_epic and
     * diamond_rune_common, and netherite returns both runes at the same rarity.
     */
    @ParameterizedTest
    @CsvSource({
            "gold_remover_level_1,      echo_rune_rare,      diamond_rune_common",
            "diamond_remover_level_2,   echo_rune_epic,      diamond_rune_common",
            "netherite_remover_level_3, echo_rune_legendary, diamond_rune_rare",
    })
    void removerExtractsWithItsPenalty(String remover, String first, String second) {
        InfusionTableBlockEntity table = open(112);
        put(0, tool("zreinforcedtools:reinforced_iron_pickaxe_v2", 3, "apex_echo_rune_legendary", "twin_diamond_rune_rare"));
        put(1, stack("zreinforcedtools:" + remover, 1));
        Game.level().sounds.clear();
        pressInfuse();
        ItemStackHandler h = table.getItemHandler();
        // All three sockets stay open while every gem is removed.
        assertEquals(new SocketData(1, 6, 3, List.of()), h.getStackInSlot(0).get(ModDataComponents.SOCKET_DATA.get()));
        // Extracted runes land in slots 2 and 3 in socket order, without their apex_ or twin_
        // prefix.
        assertEquals(Game.item("zreinforcedtools:" + first), h.getStackInSlot(2).getItem());
        assertEquals(Game.item("zreinforcedtools:" + second), h.getStackInSlot(3).getItem());
        // Extraction plays the grindstone sound once, at the table.
        assertEquals(List.of("minecraft:block.grindstone.use at 112, 64, 0"), Game.level().sounds);
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void contentsSurviveSaveAndLoadAndDropWhenBroken() {
        InfusionTableBlockEntity table = open(116);
        BlockPos pos = table.getBlockPos();
        ItemStack tool = tool("zreinforcedtools:reinforced_iron_pickaxe_v2", 3, "apex_echo_rune_rare");
        // A copy goes in, so tool stays an untouched reference to compare against later.
        put(0, tool.copy());
        put(1, stack("zandercore:condensed_amethyst", 5));
        put(4, stack("zreinforcedtools:iron_rune_epic", 1));
        // Closing the screen first releases the lock and the menu before saving.
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);

        Game.saveAndReload();
        InfusionTableBlockEntity loaded = (InfusionTableBlockEntity) Game.level().getBlockEntity(pos);
        // After reload the block entity is a new object, so matching contents show they went
        // through save and load.
        assertNotSame(table, loaded);
        ItemStackHandler h = loaded.getItemHandler();
        assertTrue(ItemStack.isSameItemSameComponents(tool, h.getStackInSlot(0)));
        assertEquals(5, h.getStackInSlot(1).getCount());
        assertEquals(Game.item("zreinforcedtools:iron_rune_epic"), h.getStackInSlot(4).getItem());

        Game.hold(ItemStack.EMPTY);
        assertTrue(Game.breakBlock(pos));
        // Drops are counted as item entities standing in the table's own block position.
        List<ItemStack> dropped = Game.level().allEntities().stream()
                .filter(e -> e instanceof ItemEntity && e.blockPosition().equals(pos)).map(e -> ((ItemEntity) e).getItem()).toList();
        assertTrue(dropped.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, tool)));
        assertTrue(dropped.stream().anyMatch(s -> s.is(Game.item("zandercore:condensed_amethyst")) && s.getCount() == 5));
        assertTrue(dropped.stream().anyMatch(s -> s.is(Game.item("zreinforcedtools:iron_rune_epic"))));
        // Removes the drops so later tests find no stray items.
        Game.level().allEntities().removeIf(e -> e instanceof ItemEntity && e.blockPosition().equals(pos));
    }

    @Test
    void walkingAwayClosesTheScreenAndUnlocks() {
        InfusionTableBlockEntity table = open(128);
        // Moves 28 blocks off (z from 2.5 to 30.5). Within 5 ticks the screen must close and the
        // lock must clear.
        Game.moveTo(128.5, 64, 30.5);
        Game.tick(5);
        assertNull(Game.screen());
        assertNull(table.getLockedBy());
    }

    @Test
    void screenTintsInvalidInputsAndBookReturnsToTable() {
        InfusionTableBlockEntity table = open(120);
        put(0, tool("zreinforcedtools:reinforced_iron_pickaxe_v2", 3));
        put(1, stack("zandercore:condensed_amethyst", 1)); // short for two runes
        put(2, stack("zreinforcedtools:echo_rune_rare", 1)); // two of an apex family
        put(3, stack("zreinforcedtools:echo_rune_epic", 1));
        // A few ticks pass before the draw calls are read.
        Game.tick(5);
        List<String> drawn = Game.printScreen();
        int l = left(), t = top();
        // The panel background is the first draw call, placed at left,top.
        assertTrue(drawn.get(0).startsWith("blit zreinforcedtools:textures/gui/infusion_table.png at " + l + "," + t));
        assertTrue(drawn.contains("item zreinforcedtools:echo_rune_rare x1 at " + (l + 53) + "," + (t + 58)));
        // A tint fill must start at each of these three panel offsets, one for each input the
        // setup leaves invalid.
        for (int[] slot : new int[][]{{13, 13}, {53, 58}, {78, 58}})
            assertTrue(drawn.stream().anyMatch(s -> s.startsWith("fill " + (l + slot[0]) + "," + (t + slot[1]))), Arrays.toString(slot));
        assertTrue(drawn.stream().noneMatch(s -> s.startsWith("fill " + (l + 103) + "," + (t + 32)))); // sockets suffice

        // 190,12 is the book button. Escape from the book returns to the table screen, and the
        // table's menu and lock survive the trip.
        assertTrue(MC.click(l + 190, t + 12, 0));
        assertInstanceOf(ReinforcedBookScreen.class, Game.screen());
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(InfusionScreen.class, Game.screen());
        assertInstanceOf(InfusionMenu.class, Game.player().containerMenu);
        assertTrue(table.isLockedByPlayer(Game.player().getUUID()));
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void rendererFloatsTheToolAndParticlesShow() {
        ParticleEngine engine = MC.particleEngine;
        // Clears recorded particles so the counts below cover only this test.
        engine.added.clear();
        InfusionTableBlockEntity table = open(124);
        BlockPos pos = table.getBlockPos();
        assertEquals(6, obsidianDust(engine)); // the client's right click dust
        put(0, stack("zreinforcedtools:reinforced_iron_pickaxe_v2", 1));
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNotSame(table, Game.clientLevel().getBlockEntity(pos)); // the client's own copy, filled by the update packet

        Game.renderWorld();
        ItemRenderer.Rendered r = ItemRenderer.RENDERED.stream()
                .filter(i -> i.item().equals("zreinforcedtools:reinforced_iron_pickaxe_v2") && i.x() == 124.5).findFirst().orElseThrow();
        // The tool floats between 65.07 and 65.23, that is 1.07 to 1.23 above the table's base at
        // y 64, within a 1e-6 margin. It is drawn at scale 0.6.
        assertTrue(r.y() >= 65.07 - 1e-6 && r.y() <= 65.23 + 1e-6, "y " + r.y());
        assertEquals(0.6f, r.scale(), 1e-5);

        engine.added.clear();
        Game.tick(60); // ambient portal particles over the table
        // At least one portal particle must be 65.05 or higher and within 0.2 of the centre x.
        assertTrue(engine.added.stream().anyMatch(a -> a.options() == ParticleTypes.PORTAL && a.y() >= 65.05 && Math.abs(a.x() - 124.5) <= 0.2));

        while (Game.level().getGameTime() % 8 != 0) Game.tick(1);
        engine.added.clear();
        Game.leftClick(pos);
        assertEquals(2, obsidianDust(engine)); // hit effects on the struck face

        engine.added.clear();
        Game.hold(ItemStack.EMPTY);
        Game.breakBlock(pos);
        assertEquals(2 + 14, obsidianDust(engine)); // and 14 break particles at ALL
        // No particle may use the infusion table's own block.
        assertFalse(engine.added.stream().anyMatch(a -> a.options().toString().contains("infusion_table")));
        Game.level().allEntities().removeIf(e -> e instanceof ItemEntity && e.blockPosition().equals(pos));
    }

    private static long obsidianDust(ParticleEngine engine) {
        // Counts added particles whose options print as an obsidian block particle.
        return engine.added.stream().filter(a -> a.options().toString().equals("block[minecraft:obsidian]")).count();
    }
}
