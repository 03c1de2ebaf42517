// Stand-in: the core library's reinforced crafting result hooks: each registered hook may change the result.
package com.zander.zandercore.api.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public final class ReinforcedCraftingResultHooks {
    private static final List<BiFunction<CraftingInput, ItemStack, ItemStack>> HOOKS = new ArrayList<>();

    private ReinforcedCraftingResultHooks() {
    }

    public static void register(BiFunction<CraftingInput, ItemStack, ItemStack> hook) { HOOKS.add(hook); }

    /** What the core library's reinforced crafting does with a result: runs it through every hook in order. */
    public static ItemStack apply(CraftingInput input, ItemStack result) {
        ItemStack out = result;
        for (BiFunction<CraftingInput, ItemStack, ItemStack> hook : HOOKS) out = hook.apply(input, out);
        return out;
    }
}
