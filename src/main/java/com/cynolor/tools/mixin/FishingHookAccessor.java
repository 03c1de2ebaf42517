/*
 * Exposes class_1536's field_7174 through a getter and a setter, both bound to that same field.
 */
package com.cynolor.tools.mixin;

import net.minecraft.class_1536;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1536.class)
public interface FishingHookAccessor {
    @Accessor("field_7174")
    int zreinforcedtools$getTimeUntilLured();

    @Accessor("field_7174")
    void zreinforcedtools$setTimeUntilLured(int timeUntilLured);
}
