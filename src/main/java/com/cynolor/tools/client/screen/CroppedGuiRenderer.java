package com.cynolor.tools.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Gerenciador de renderização cropada — independente de BlockEntity e Menu.
 * Calcula a escala baseada na altura alvo do painel e faz crop automático do GUI.
 */
public class CroppedGuiRenderer {

    private final PreviewGuiLayout layout;
    private final float scale;
    private final int drawWidth;
    private final int drawHeight;
    private int leftPos;
    private int topPos;

    public CroppedGuiRenderer(PreviewGuiLayout layout, int targetDrawHeight) {
        this.layout = layout;
        this.drawHeight = targetDrawHeight;
        // The target height fixes the scale, and the width uses the same factor so the crop keeps
        // its aspect ratio. Example: sourceHeight 150 and target 120 give scale 0.8 and width
        // round(177 × 0.8) = 142. sourceHeight must be non-zero.
        this.scale = (float) targetDrawHeight / (float) layout.sourceHeight();
        this.drawWidth = Math.round(layout.sourceWidth() * scale);
    }

    /**
     * Recalcula a posição de desenho centralizada na tela.
     */
    public void recalcPosition(int screenWidth, int screenHeight) {
        // Call this before drawing or converting coordinates, or positions stay at 0,0. Integer
        // division rounds odd leftovers down.
        this.leftPos = (screenWidth - drawWidth) / 2;
        this.topPos = (screenHeight - drawHeight) / 2;
    }

    /**
     * Renderiza o painel de fundo cropado usando a textura principal.
     */
    public void renderBackground(GuiGraphics g) {
        // Stretches the source region to drawWidth × drawHeight, so the panel is drawn scaled
        // rather than clipped.
        g.blit(
                layout.texture(),
                leftPos, topPos,
                drawWidth, drawHeight,
                layout.sourceX(), layout.sourceY(),
                layout.sourceWidth(), layout.sourceHeight(),
                layout.textureWidth(), layout.textureHeight()
        );
    }

    /**
     * Converte posição X do menu (sem escala) para posição X na tela.
     */
    public int toScreenX(int menuX) {
        // Menu coordinates are texture-relative, so the crop origin is subtracted before scaling.
        // Example: menuX 100, sourceX 19 and scale 0.8 give leftPos + 65.
        return leftPos + Math.round((menuX - layout.sourceX()) * scale);
    }

    /**
     * Converte posição Y do menu (sem escala) para posição Y na tela.
     */
    public int toScreenY(int menuY) {
        return topPos + Math.round((menuY - layout.sourceY()) * scale);
    }

    /**
     * Retorna o tamanho de slot escalado (tamanho base × scale).
     */
    public int scaledSlotSize(int baseSlotSize) {
        return Math.round(baseSlotSize * scale);
    }

    /**
     * Renderiza um item na posição do menu com escala aplicada.
     */
    public void renderScaledItem(GuiGraphics g, Font font, ItemStack stack, int menuX, int menuY) {
        int screenX = toScreenX(menuX);
        int screenY = toScreenY(menuY);

        g.pose().pushPose();
        // Z 100 lifts the item above the panel. Only X and Y are scaled, so the 16-pixel item and
        // its count shrink with the panel.
        g.pose().translate(screenX, screenY, 100.0F);
        g.pose().scale(scale, scale, 1.0F);
        g.renderItem(stack, 0, 0);
        g.renderItemDecorations(font, stack, 0, 0);
        g.pose().popPose();
    }

    /**
     * Verifica se a posição do mouse está sobre um slot (em coordenadas do menu).
     */
    public boolean isHovered(int mouseX, int mouseY, int menuX, int menuY, int baseSlotSize) {
        int x = toScreenX(menuX);
        int y = toScreenY(menuY);
        int size = scaledSlotSize(baseSlotSize);
        // Half-open bounds, so the pixel at x + size is outside the slot.
        return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
    }

    public PreviewGuiLayout layout() {
        return layout;
    }

    public int getLeftPos() {
        return leftPos;
    }

    public int getTopPos() {
        return topPos;
    }
}
