/*
 * Declares a generated getter for the private field_2787 (a class_1735) of class_465, reachable by
 * casting an instance to this interface.
 */
package com.cynolor.tools.mixin.client;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_465.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("field_2787")
    class_1735 zreinforcedtools$getHoveredSlot();
}
