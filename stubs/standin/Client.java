// Stand-in: the client half of the host: its registration events, tooltips, screen and world frames.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.BufferUploader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

final class Client {
    private Client() {
    }

    /** The mod-bus events the game posts while the client starts. */
    static void registerAll() {
        Loader.postMod(new RegisterPayloadHandlersEvent());
        Loader.postMod(new RegisterMenuScreensEvent());
        Loader.postMod(new EntityRenderersEvent.RegisterRenderers());
        Loader.postMod(new RegisterKeyMappingsEvent());
        Loader.postMod(new RegisterClientTooltipComponentFactoriesEvent());
        Loader.postMod(new RegisterClientExtensionsEvent());
    }

    /** Draws the stack's tooltip as the game does while hovering it, with Shift / Ctrl held or not. */
    static List<String> tooltip(ItemStack stack, boolean shift, boolean ctrl) {
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, ctrl);
        try {
            Minecraft mc = Minecraft.getInstance();
            GuiGraphics g = new GuiGraphics(mc);
            g.renderTooltip(mc.font, stack, 0, 0);
            return new ArrayList<>(g.drawn());
        } finally {
            InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
            InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        }
    }

    static List<String> printScreen() { return new ArrayList<>(Minecraft.getInstance().renderScreen().drawn()); }

    /** One world frame: the items and meshes drawn, one line each. */
    static List<String> renderWorld() {
        BufferUploader.DRAWN.clear();
        ItemRenderer.RENDERED.clear();
        Minecraft.getInstance().renderLevel(1.0F);
        List<String> out = new ArrayList<>();
        ItemRenderer.RENDERED.forEach(r -> out.add(r.toString()));
        BufferUploader.DRAWN.forEach(m -> out.add(m.toString()));
        return out;
    }
}
