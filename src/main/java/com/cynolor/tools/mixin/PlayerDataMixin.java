/*
 * Attaches an extra class_2487 compound to every class_1657 and exposes it through
 * PlayerDataAccess. After method_5749 the compound is rebuilt from the passed compound's
 * ZReinforcedToolsData entry. After method_5652 it is put under that key. The getter returns the
 * live field, so changes made through it are what gets written next.
 */
package com.cynolor.tools.mixin;

import com.cynolor.tools.util.PlayerDataAccess;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerDataMixin implements PlayerDataAccess {
    /**
     * Starts as a fresh compound and is never set to null. Each read replaces it with a compound.
     */
    @Unique
    private class_2487 zreinforcedtools$data = new class_2487();

    @Override
    public class_2487 zreinforcedtools$getData() {
        return zreinforcedtools$data;
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void zreinforcedtools$readData(class_2487 compound, CallbackInfo callbackInfo) {
        if (compound.method_10545("ZReinforcedToolsData")) {
            this.zreinforcedtools$data = compound.method_10562("ZReinforcedToolsData").method_10553();
        } else {
            // A compound without the key resets the data to a fresh compound rather than keeping
            // the previous contents.
            this.zreinforcedtools$data = new class_2487();
        }
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void zreinforcedtools$writeData(class_2487 compound, CallbackInfo callbackInfo) {
        // The key is put only when method_33133 returns false. If the key is absent, the read side
        // falls back to a fresh compound.
        if (!this.zreinforcedtools$data.method_33133()) {
            compound.method_10566("ZReinforcedToolsData", this.zreinforcedtools$data.method_10553());
        }
    }
}
