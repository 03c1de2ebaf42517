// Stand-in: net.minecraft.client.gui.GuiGraphics, written from the mod's calls (not the real API).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Vector3f;

/** Records every draw call as a readable line instead of pixels; positions are after the pose. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Host: what was drawn, in order. */
    public List<String> drawn() { return drawn; }

    @Override
    public String toString() { return String.join("\n", drawn); }

    public PoseStack pose() { return pose; }

    private String at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // The shadow flag is ignored and only the RGB part of the colour is recorded, while the
        // game draws the shadow.
        drawn.add("text \"" + text + "\" at " + at(x, y) + String.format(" color %06X", color & 0xFFFFFF));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + at(x1, y1) + " to " + at(x2, y2) + String.format(" color %08X", color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " at " + at(x, y));
    }

    /**
     * Only the stack count is drawn here; the game also draws the durability bar and the cooldown
     * overlay.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty() && stack.getCount() != 1) {
            drawString(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFF, true);
        }
    }

    /** Blit with a 256x256 texture sheet. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, width, height, u, v, width, height, 256, 256);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        String file = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        // A texture missing from the class path throws here, while the game draws its
        // missing-texture pattern instead.
        if (GuiGraphics.class.getClassLoader().getResource(file) == null) {
            throw new IllegalStateException("Missing texture " + texture + " (" + file + " is not on the class path)");
        }
        drawn.add("blit " + texture + " at " + at(x, y) + " size " + width + "x" + height + " from " + (int) u + "," + (int) v
                + " region " + uWidth + "x" + vHeight + " of " + textureWidth + "x" + textureHeight);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, Screen.getTooltipFromItem(minecraft, stack), stack.getTooltipImage(), stack, mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        renderTooltip(font, lines, image, ItemStack.EMPTY, mouseX, mouseY);
    }

    /** Lines and image become tooltip elements, RenderTooltipEvent.GatherComponents may edit them, then each is drawn. */
    private void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack, int mouseX, int mouseY) {
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        for (Component line : lines) elements.add(Either.left(line));
        image.ifPresent(c -> elements.add(Math.min(1, elements.size()), Either.right(c)));
        RenderTooltipEvent.GatherComponents event = NeoForge.EVENT_BUS.post(
                new RenderTooltipEvent.GatherComponents(stack, elements));
        if (event.isCanceled() || event.getTooltipElements().isEmpty()) return;
        // The tooltip sits at a fixed offset from the mouse, with no background and no flipping at
        // the screen edge, unlike the game's positioner, which keeps it on screen.
        int x = mouseX + 12, y = mouseY - 12;
        drawn.add("tooltip at " + at(x, y));
        for (Either<FormattedText, TooltipComponent> element : event.getTooltipElements()) {
            if (element.left().isPresent()) {
                drawString(font, element.left().get().getString(), x, y, 0xFFFFFF, true);
                y += 10;
            } else {
                ClientTooltipComponent c = clientComponent(element.right().get());
                c.renderImage(font, x, y, this);
                y += c.getHeight();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static ClientTooltipComponent clientComponent(TooltipComponent data) {
        Function<TooltipComponent, ClientTooltipComponent> factory =
                (Function<TooltipComponent, ClientTooltipComponent>) RegisterClientTooltipComponentFactoriesEvent.FACTORIES.get(data.getClass());
        if (factory == null) throw new IllegalArgumentException("Unknown TooltipComponent " + data.getClass().getName());
        return factory.apply(data);
    }
}
