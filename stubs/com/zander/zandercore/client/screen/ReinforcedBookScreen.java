// Stand-in: the core library's book screen: shows its title and goes back to the screen it came from.
package com.zander.zandercore.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReinforcedBookScreen extends Screen {
    private final Screen parent;

    public ReinforcedBookScreen(Screen parent) {
        super(Component.literal("Reinforced Book"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, title, 10, 10, 0xFFFFFF);
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }
}
