/*
 * Gives mixin code read access to class_1706's field_7770 and write access to field_7776;
 * AnvilMenuMixin.apply uses them to store custom material and level costs.
 */
package com.cynolor.tools.mixin;

import net.minecraft.class_1706;
import net.minecraft.class_3915;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1706.class)
public interface AnvilMenuAccessor {
    @Accessor("field_7770")
    class_3915 zreinforcedtools$getCostData();

    @Accessor("field_7776")
    void zreinforcedtools$setRepairItemCountCost(int repairItemCountCost);
}
