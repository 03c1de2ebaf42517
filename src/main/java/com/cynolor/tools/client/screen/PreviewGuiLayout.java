package com.cynolor.tools.client.screen;

import net.minecraft.resources.ResourceLocation;

/**
 * Layout GUI independente de BlockEntity e MenuType.
 */
public record PreviewGuiLayout(
        ResourceLocation texture,
        int textureWidth,
        int textureHeight,

        // Painel interno (região cropada)
        int sourceX,
        int sourceY,
        int sourceWidth,
        int sourceHeight,

        // Posições originais dos slots na textura
        int toolSlotX,
        int toolSlotY,
        int gemSlotStartX,
        int gemSlotY,
        int gemSlotSpacing,
        int gemSlotCount
) {

    // Layout padrão para uma textura de 256×256
    public static PreviewGuiLayout of(ResourceLocation texture) {
        // Crops a 177×150 region starting at (19, 58) of a 256×256 sheet, spanning x 19–195 and y
        // 58–207. The eight gem slots step 18 from x 37, so the last starts at 163.
        return new PreviewGuiLayout(
                texture,
                256, 256,   // textureWidth, textureHeight
                19, 58,      // sourceX, sourceY
                177, 150,     // sourceWidth, sourceHeight
                100, 65,      // toolSlotX, toolSlotY
                37, 85, 18, 8 // gemSlotStartX, gemSlotY, spacing, count
        );
    }
}
