// Stand-in: net.minecraft.client.gui.screens.Screen, written from the mod's calls (not the real API).
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    public void tick() {}

    /** Called when another screen (or none) replaces this one. */
    public void removed() {}

    public void onClose() { minecraft.setScreen(null); }

    /**
     * Escape always closes here, while the game's screen first asks shouldCloseOnEsc and also
     * moves focus on Tab.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    public void mouseMoved(double mouseX, double mouseY) {}

    public static boolean hasShiftDown() {
        return InputConstants.isKeyDown(0L, GLFW.GLFW_KEY_LEFT_SHIFT) || InputConstants.isKeyDown(0L, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    public static boolean hasControlDown() {
        return InputConstants.isKeyDown(0L, GLFW.GLFW_KEY_LEFT_CONTROL) || InputConstants.isKeyDown(0L, GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        // Tooltips always use the normal flag here, while the game picks the advanced flag when
        // advanced item tooltips are on.
        return stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
    }
}
