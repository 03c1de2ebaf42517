// Stand-in: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, written from the mod's calls (not the real API).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatable("container.inventory");
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    public Slot getSlotUnderMouse() { return hoveredSlot; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    /** Background, then every active slot's item (and the hover highlight), labels, and the carried stack. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        hoveredSlot = findSlot(mouseX, mouseY);
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            graphics.renderItemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
            if (slot == hoveredSlot) graphics.fill(leftPos + slot.x, topPos + slot.y, leftPos + slot.x + 16, topPos + slot.y + 16, 0x80FFFFFF);
        }
        graphics.pose().pushPose();
        graphics.pose().translate((float) leftPos, (float) topPos, 0.0F);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty()) {
            graphics.renderItem(carried, mouseX - 8, mouseY - 8);
            graphics.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
        }
    }

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            graphics.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
        }
    }

    @Override
    public void tick() { containerTick(); }

    protected void containerTick() {}

    @Override
    public void mouseMoved(double mouseX, double mouseY) { hoveredSlot = findSlot(mouseX, mouseY); }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos, y = mouseY - topPos;
            if (slot.isActive() && x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) return slot;
        }
        return null;
    }

    /** Left/right click on a slot picks up or places (Shift: quick move); outside the panel with a carried stack it throws it. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Slot slot = findSlot(mouseX, mouseY);
        if (slot != null) {
            // Only pickup and quick-move clicks are produced; the game's screen also sends clone,
            // swap, throw, drag and double-click pickup-all clicks.
            slotClicked(slot, slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
            return true;
        }
        boolean outside = mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
        if (outside && !menu.getCarried().isEmpty()) {
            slotClicked(null, -999, button, ClickType.PICKUP);
            return true;
        }
        return false;
    }

    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, type, minecraft.player);
    }

    /** Escape or E closes the container. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // E is fixed here, where the game checks the inventory key binding; the number keys and
        // the drop key are not handled.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_E) {
            onClose();
            return true;
        }
        return false;
    }

    /** The client menu's carried stack only mirrors the server's (the inventory is shared), so it is dropped, not put back. */
    @Override
    public void removed() {
        if (minecraft == null || minecraft.player == null) return;
        menu.setCarried(ItemStack.EMPTY);
        menu.removed(minecraft.player);
    }

    /** Closes the container on the host (LocalPlayer.closeContainer), then the screen. */
    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
