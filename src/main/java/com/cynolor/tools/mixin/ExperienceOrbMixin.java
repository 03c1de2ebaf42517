package com.cynolor.tools.mixin;

import com.cynolor.tools.gem.HeartOfTheSeaHandler;

import net.minecraft.class_1303;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1303.class)
public abstract class ExperienceOrbMixin {
    @Shadow
    public int field_6159;

    /**
     * The orb's value before any rewrite; -1 until the first touch.
     */
    @Unique
    private int zreinforcedtools$baseValue = -1;

    /**
     * Rewrites the orb's value before pickup reads it, so the rest of pickup works with the
     * modified amount. Every touch computes from the orb's own value, so touching ticks that pick
     * nothing up, and later pieces of a merged orb, do not compound the bonus.
     */
    @Inject(method = "method_5694", at = @At("HEAD"))
    private void zreinforcedtools$modifyPickupXp(class_1657 player, CallbackInfo callbackInfo) {
        if (this.zreinforcedtools$baseValue < 0) this.zreinforcedtools$baseValue = this.field_6159;
        this.field_6159 = HeartOfTheSeaHandler.modifyPickedUpXp(player, this.zreinforcedtools$baseValue);
    }
}
