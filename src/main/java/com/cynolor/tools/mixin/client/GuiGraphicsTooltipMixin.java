/*
 * Hooks the class_332 tooltip-drawing method so that each value stored into local slot 6 is
 * passed, along with the original class_2561 source lines, to TooltipGatherer.replaceGemLines, and
 * the returned list is stored instead. The font, image and mouse parameters are received only to
 * match the target signature and are not used.
 */
package com.cynolor.tools.mixin.client;

import com.cynolor.tools.client.render.TooltipGatherer;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5632;
import net.minecraft.class_5684;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_332.class)
public abstract class GuiGraphicsTooltipMixin {
    // Replaces the rendered tooltip lines right after they are built from the source text.
    @ModifyVariable(method = "method_51437(Lnet/minecraft/class_327;Ljava/util/List;Ljava/util/Optional;II)V", at = @At("STORE"), index = 6)
    private List<class_5684> zreinforcedtools$replaceGemLines(
            List<class_5684> rendered,
            class_327 font,
            List<class_2561> source,
            Optional<class_5632> image,
            int mouseX,
            int mouseY
    ) {
        return TooltipGatherer.replaceGemLines(source, rendered);
    }
}
