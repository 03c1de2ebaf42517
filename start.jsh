// Boot script for the stand-in host: starts the game with the mod and says how to act.
import standin.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.ClickType;
import com.cynolor.tools.registry.*;
Game.start();
System.out.println("""
    The game is running with zreinforcedtools. You are Game.player() at 0.5 64 0.5 on a stone floor (y=63).
    Act with Game's methods, for example:
      Game.hold("zreinforcedtools:reinforced_iron_pickaxe_v2")   Game.give("minecraft:diamond", 3)
      Game.setBlock(new BlockPos(2, 64, 0), "minecraft:iron_ore")   Game.breakBlock(new BlockPos(2, 64, 0))
      Game.useItem()   Game.useOn(pos)   Game.tick(20)   Game.tooltip(stack, true, false)
      Game.pressKey(org.lwjgl.glfw.GLFW.GLFW_KEY_H)   Game.printScreen()   Game.player().messages
    """);
