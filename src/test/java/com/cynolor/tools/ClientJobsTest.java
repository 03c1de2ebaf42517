/*
 * Drives a running client through Game to check three things: the mod's creative tabs, its item
 * tooltips with and without Shift or Ctrl, and the tool preview screen that H opens. All tests
 * share one player and one inventory, so closeScreen runs after each test to escape any open
 * screen and empty the inventory slots the tests write to. tool and sockets build socketed stacks.
 * drawnAt finds positions in the text lines that Game.printScreen reports for each draw call, and
 * clickAt clicks relative to them. The server-side checks send a packet and then read the held
 * stack at once, so they expect the packet to be handled by that point.
 */
package com.cynolor.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;

import com.cynolor.tools.blockentity.InfusionTableBlockEntity;
import com.cynolor.tools.client.screen.InfusionScreen;
import com.cynolor.tools.client.screen.ToolPreviewScreen;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.component.ToolAbilityData;
import com.cynolor.tools.gem.AmethystFilterHelper;
import com.cynolor.tools.menu.ToolPreviewMenu;
import com.cynolor.tools.network.SetAmethystFilterPacket;
import com.cynolor.tools.network.SetToolAbilityStatePacket;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.SocketTierHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** Jobs 20 to 22: creative tabs, tooltips, the tool preview screen. */
class ClientJobsTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void start() {
        // Runs once for the class, so every test reuses the same game, player and world.
        Game.start();
    }

    @AfterEach
    void closeScreen() {
        // Escape is pressed only when a screen is open, so a test that ends on the world view gets
        // no stray key press.
        if (Game.screen() != null) Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
        // These are the only inventory slots the tests fill: 0 holds the tool, 3 holds the axe in
        // the container test, and 5 and 6 hold the dirt and stone. Emptying them keeps one test's
        // stacks out of the next.
        for (int slot : new int[]{0, 3, 5, 6}) Game.player().getInventory().items.set(slot, ItemStack.EMPTY);
    }

    /**
     * Builds a mod item from its id and sets its SOCKET_DATA component, so tooltips and screens
     * see exactly the sockets and gems that were given.
     */
    private static ItemStack tool(String id, SocketData data) {
        ItemStack stack = new ItemStack(Game.item("zreinforcedtools:" + id));
        stack.set(ModDataComponents.SOCKET_DATA.get(), data);
        return stack;
    }

    private static SocketData sockets(SocketData.ToolSocketTier tier, int open, String... gems) {
        // Starts from the tier's initial data and adds sockets until socketsUsed reaches open. If
        // the initial count already meets open, no socket is added.
        SocketData data = SocketData.initial(tier);
        while (data.socketsUsed() < open) data = data.withSocketAdded();
        // Gems are added in order after the sockets are opened. For example, sockets(V2_GENERAL,
        // 3, "apex_echo_rune_epic") gives three open sockets with one of them filled.
        for (String gem : gems) data = data.withGemAdded(gem);
        return data;
    }

    /** Screen position (x, y) of the first draw call whose line holds the given text. */
    private static int[] drawnAt(String part) {
        // Fails with "not drawn" when no line matches, instead of returning null. The first match
        // wins, so a text drawn twice resolves to its first position.
        String line = Game.printScreen().stream().filter(l -> l.contains(part)).findFirst().orElseThrow(() -> new AssertionError("not drawn: " + part));
        // Takes what follows the first " at " and splits it on space or comma. A line ending "at
        // 12,-2 color FFFFFF" gives the pair 12 and -2.
        String[] xy = line.substring(line.indexOf(" at ") + 4).split("[ ,]");
        return new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    /** The live held stack (the host's menu sync puts copies into the shared inventory). */
    private static ItemStack held() { return Game.player().getMainHandItem(); }

    private static void clickAt(int[] xy, int dx, int dy) {
        // The click is offset from a drawn position, and one tick then passes before the caller
        // asserts on its result.
        MC.click(xy[0] + dx, xy[1] + dy, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        Game.tick(1);
    }

    @Test
    void creativeTabsListItemsAndTheTableGoesBeforeTheBook() {
        // The tools tab must hold exactly 32 stacks, so adding or removing a tool item changes
        // this number.
        assertEquals(32, Game.tab("zreinforcedtools:tools").size());
        assertTrue(Game.tab("zreinforcedtools:gems_apex").stream().anyMatch(s -> s.is(Game.item("zreinforcedtools:echo_rune_mythic"))));
        List<ItemStack> tables = Game.tab("zandercore:tables");
        // Each index keeps the last stack that matches. The assertion then requires the table to
        // sit directly before the book in the tables tab.
        int table = -1, book = -1;
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).is(Game.item("zreinforcedtools:infusion_table"))) table = i;
            if (tables.get(i).is(Game.item("zandercore:reinforced_book"))) book = i;
        }
        assertEquals(book - 1, table);
    }

    @Test
    void tooltipsShowSocketsPassivesRunesRemoversAndCores() {
        // A pickaxe with three of six sockets open and one epic apex echo rune in them.
        ItemStack pick = tool("reinforced_diamond_pickaxe_v2", sockets(SocketData.ToolSocketTier.V2_GENERAL, 3, "apex_echo_rune_epic"));
        // The two flags are Shift and Ctrl, as the treasure bag test shows. With neither held, the
        // socket header ends in a Hold Shift hint at a fixed position and colour.
        List<String> collapsed = Game.tooltip(pick, false, false);
        assertTrue(collapsed.contains("text \"◈ Sockets  [◆◈◈···]  3/6  (Hold Shift)\" at 12,-2 color FFFFFF"), collapsed::toString);
        assertTrue(collapsed.stream().anyMatch(l -> l.startsWith("text \"▸ ")), "passive line");

        // With Shift, the hint is gone and each socketed rune is listed with its item icon and
        // name. The icon's item id is the gem id without the apex_ prefix.
        List<String> shift = Game.tooltip(pick, true, false);
        assertTrue(shift.stream().anyMatch(l -> l.startsWith("text \"◈ Sockets  [◆◈◈···]  3/6\"")));
        assertTrue(shift.stream().anyMatch(l -> l.startsWith("item zreinforcedtools:echo_rune_epic x1")));
        assertTrue(shift.stream().anyMatch(l -> l.startsWith("text \"Epic Echo Rune\"")));
        // No raw GEM_ICON marker may leak into the drawn lines.
        assertFalse(shift.toString().contains("GEM_ICON"));
        // Three open sockets with one filled leave exactly two ◇ marks.
        assertEquals(2, shift.stream().filter(l -> l.contains("◇")).count(), "two empty sockets");

        // Loose items have tooltips of their own: a rune's chance line, a remover's description,
        // two passives on the netherite fishing rod, and at least five lines on the base upgrade
        // core.
        assertTrue(Game.tooltip(new ItemStack(Game.item("zreinforcedtools:iron_rune_rare")), false, false).stream()
                .anyMatch(l -> l.startsWith("text \"▸ 15% chance")));
        assertTrue(Game.tooltip(new ItemStack(Game.item("zreinforcedtools:gold_remover_level_1")), false, false).stream()
                .anyMatch(l -> l.startsWith("text \"Removes every rune")));
        assertEquals(2, Game.tooltip(new ItemStack(Game.item("zreinforcedtools:reinforced_netherite_fishing_rod")), false, false).stream()
                .filter(l -> l.startsWith("text \"▸ ")).count(), "fishing passives");
        assertTrue(Game.tooltip(new ItemStack(Game.item("zreinforcedtools:base_upgrade")), false, false).stream()
                .filter(l -> l.startsWith("text \"▸ ")).count() >= 5, "upgrade core lines");
    }

    @Test
    void noTooltipLineOfAModItemShowsARawKey() {
        // Matches any token shaped like a translation key, such as item.zreinforcedtools.some_id.
        // A match means a key was shown without its text.
        Pattern key = Pattern.compile("[a-zA-Z]+\\.zreinforcedtools\\.[a-z0-9_.]+");
        for (Item item : BuiltInRegistries.ITEM) {
            // Only items registered under this mod's namespace are checked.
            if (!BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("zreinforcedtools")) continue;
            ItemStack stack = new ItemStack(item);
            SocketData.ToolSocketTier tier = SocketTierHelper.getTier(stack);
            // Items with a socket tier get every socket opened and one gem added, so their socket
            // and rune lines are checked too. Items without a tier, or with a max of 0, are
            // checked bare.
            if (tier != null && tier.max() > 0) stack.set(ModDataComponents.SOCKET_DATA.get(), sockets(tier, tier.max(), "twin_gold_rune_mythic"));
            // Each item is checked three ways: collapsed, with Shift, and with Ctrl.
            for (boolean[] keys : new boolean[][]{{false, false}, {true, false}, {false, true}}) {
                for (String line : Game.tooltip(stack, keys[0], keys[1])) assertFalse(key.matcher(line).find(), line);
            }
        }
    }

    @Test
    void treasureBagImageShowsPreviewWithShiftAndChancesWithCtrl() {
        ItemStack bag = new ItemStack(Game.item("zreinforcedtools:treasure_bag_level_1"));
        // The bag lists its rewards only while Shift is held, and shows per-roll chances only
        // while Ctrl is held.
        assertFalse(Game.tooltip(bag, false, false).toString().contains("Possible Rewards"));
        assertTrue(Game.tooltip(bag, true, false).stream().anyMatch(l -> l.startsWith("text \"Possible Rewards\"")));
        List<String> ctrl = Game.tooltip(bag, false, true);
        assertTrue(ctrl.stream().anyMatch(l -> l.startsWith("text \"Reward Chances\"")));
        assertTrue(ctrl.stream().anyMatch(l -> l.contains("%/roll")));
    }

    @Test
    void keyHOpensThePreviewAndItsButtonsChangeTheTool() {
        Game.select(0);
        // A netherite pickaxe with two sockets holding a rare twin netherite rune and an epic apex
        // amethyst rune.
        Game.hold(tool("reinforced_netherite_pickaxe_v2",
                sockets(SocketData.ToolSocketTier.V2_NETHERITE, 2, "twin_netherite_rune_rare", "apex_amethyst_rune_epic")));
        // H with this tool in hand must open the preview screen and switch the player's container
        // menu to ToolPreviewMenu.
        Game.pressKey(GLFW.GLFW_KEY_H);
        assertInstanceOf(ToolPreviewScreen.class, Game.screen());
        assertInstanceOf(ToolPreviewMenu.class, Game.player().containerMenu);
        List<String> drawn = Game.printScreen();
        assertTrue(drawn.stream().anyMatch(l -> l.startsWith("item zreinforcedtools:netherite_rune_rare")));
        assertTrue(drawn.stream().anyMatch(l -> l.startsWith("item zreinforcedtools:amethyst_rune_epic")));

        // netherite button (its bar segment), then Off in its panel
        clickAt(drawnAt("from 128,235 region 24x18"), 2, 2);
        // The options panel's blit position anchors the Off button at +5,+27. Afterwards only the
        // second field of ToolAbilityData is false.
        clickAt(drawnAt("blit zreinforcedtools:textures/gui/options_button.png"), 5, 27);
        assertEquals(new ToolAbilityData(true, false, true, true), held().get(ModDataComponents.TOOL_ABILITY_DATA.get()));

        // amethyst button, then a carried block on the ghost filter slot: dirt is refused, stone taken
        clickAt(drawnAt("from 184,235 region 24x18"), 2, 2);
        // The panel position is read once and reused for both filter clicks below.
        int[] panel = drawnAt("blit zreinforcedtools:textures/gui/options_button.png");
        // Inventory slots 5 and 6 are addressed in this menu as 27 + 5 and 27 + 6.
        Game.player().getInventory().items.set(5, new ItemStack(Game.item("minecraft:dirt")));
        Game.player().getInventory().items.set(6, new ItemStack(Game.item("minecraft:stone")));
        // Picks the dirt up onto the cursor. The click at panel +25,+16 then offers it to the
        // ghost filter slot.
        Game.clickSlot(27 + 5, 0, ClickType.PICKUP);
        clickAt(panel, 25, 16);
        assertEquals(List.of(), AmethystFilterHelper.getFilterIds(held()));
        // Puts the dirt back into slot 5, then picks up the stone.
        Game.clickSlot(27 + 5, 0, ClickType.PICKUP);
        Game.clickSlot(27 + 6, 0, ClickType.PICKUP);
        clickAt(panel, 25, 16);
        assertEquals(List.of("minecraft:stone"), AmethystFilterHelper.getFilterIds(held()));
        // Returns the carried stone to slot 6, so nothing is left on the cursor when the test
        // ends.
        Game.clickSlot(27 + 6, 0, ClickType.PICKUP);
    }

    @Test
    void keyHOverAToolSlotInAContainerScreenPreviewsThatTool() {
        // Works at x 510, away from the other tests' tables, and moves back to the origin at the
        // end.
        Game.moveTo(510.5, 64, 0.5);
        Game.select(0);
        Game.hold(ItemStack.EMPTY);
        ItemStack axe = tool("reinforced_iron_axe_v2", sockets(SocketData.ToolSocketTier.V2_GENERAL, 1, "apex_nether_star_rune_epic"));
        // The axe sits in inventory slot 3 with an empty hand, so the preview can only come from
        // the hovered slot.
        Game.player().getInventory().items.set(3, axe);
        BlockPos pos = new BlockPos(510, 64, 2);
        Game.setBlock(pos, "zreinforcedtools:infusion_table");
        Game.useOn(pos);
        assertInstanceOf(InfusionScreen.class, Game.screen());
        int[] at = drawnAt("item zreinforcedtools:reinforced_iron_axe_v2");
        // Hovers 4 pixels inside the drawn icon's corner so the slot under the mouse is the axe's.
        MC.moveMouse(at[0] + 4, at[1] + 4);
        Game.pressKey(GLFW.GLFW_KEY_H);
        assertInstanceOf(ToolPreviewScreen.class, Game.screen());
        // The preview records which inventory slot it edits, here 3.
        assertEquals(3, ((ToolPreviewMenu) Game.player().containerMenu).getTargetInventorySlot());

        // the table's own tool is in no inventory slot: a filter set from its preview edits no other tool
        Game.pressKey(GLFW.GLFW_KEY_ESCAPE);
        // Holds a pickaxe whose amethyst rune also takes filters, so any stray filter edit would
        // show on held().
        Game.hold(tool("reinforced_iron_pickaxe_v2", sockets(SocketData.ToolSocketTier.V2_GENERAL, 1, "apex_amethyst_rune_epic")));
        Game.useOn(pos);
        ((InfusionTableBlockEntity) Game.level().getBlockEntity(pos)).getItemHandler().setStackInSlot(0,
                tool("reinforced_iron_shovel_v2", sockets(SocketData.ToolSocketTier.V2_GENERAL, 1, "apex_amethyst_rune_epic")));
        // One tick lets the stack set in the table's slot 0 reach the screen before it is looked
        // for.
        Game.tick(1);
        at = drawnAt("item zreinforcedtools:reinforced_iron_shovel_v2");
        MC.moveMouse(at[0] + 4, at[1] + 4);
        Game.pressKey(GLFW.GLFW_KEY_H);
        // -1 marks a previewed tool that sits in no inventory slot.
        assertEquals(-1, ((ToolPreviewMenu) Game.player().containerMenu).getTargetInventorySlot());
        PacketDistributor.sendToServer(new SetAmethystFilterPacket(0, "minecraft:stone"));
        assertEquals(List.of(), AmethystFilterHelper.getFilterIds(held()));
        Game.moveTo(0.5, 64, 0.5);
    }

    @Test
    void serverTogglesOnlyAbilitiesOfSocketedRunesAndFiltersOnlyUnlockedValidSlots() {
        Game.select(0);
        Game.hold(tool("reinforced_gold_shovel_v2",
                sockets(SocketData.ToolSocketTier.V2_GENERAL, 2, "twin_iron_rune_rare", "apex_amethyst_rune_legendary")));
        Game.pressKey(GLFW.GLFW_KEY_H);
        // There is no netherite rune and teleport is no known id, so neither toggle creates the
        // ability component.
        PacketDistributor.sendToServer(new SetToolAbilityStatePacket("netherite", false));
        PacketDistributor.sendToServer(new SetToolAbilityStatePacket("teleport", false));
        assertNull(held().get(ModDataComponents.TOOL_ABILITY_DATA.get()), "no netherite rune, unknown id");
        // Amethyst is socketed, so this toggle creates the component with its filter flag off.
        PacketDistributor.sendToServer(new SetToolAbilityStatePacket("amethyst", false));
        assertFalse(held().get(ModDataComponents.TOOL_ABILITY_DATA.get()).amethystFilterEnabled());

        // legendary: 3 slots; a shovel takes dirt, not stone
        PacketDistributor.sendToServer(new SetAmethystFilterPacket(2, "minecraft:dirt"));
        // Index 3 lies past the three legendary slots and is ignored.
        PacketDistributor.sendToServer(new SetAmethystFilterPacket(3, "minecraft:dirt"));
        // Stone is no valid filter for a shovel.
        PacketDistributor.sendToServer(new SetAmethystFilterPacket(0, "minecraft:stone"));
        // An id that names no block is ignored.
        PacketDistributor.sendToServer(new SetAmethystFilterPacket(1, "minecraft:no_such_block"));
        // Only slot 2 is set, and the slots below it read as empty strings.
        assertEquals(List.of("", "", "minecraft:dirt"), AmethystFilterHelper.getFilterIds(held()));
        PacketDistributor.sendToServer(new SetAmethystFilterPacket(2, ""));
        // Once the only set slot is cleared, the list is empty rather than three empty strings.
        assertEquals(List.of(), AmethystFilterHelper.getFilterIds(held()));
    }
}
