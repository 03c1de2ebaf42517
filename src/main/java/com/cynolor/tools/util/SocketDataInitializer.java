/*
 * Gives a stack its starting socket data only once: empty stacks, stacks already carrying the
 * component, and stacks with no tier are left unchanged.
 */
package com.cynolor.tools.util;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import net.minecraft.class_1799;

public final class SocketDataInitializer {
    private SocketDataInitializer() {
    }

    public static void initialize(class_1799 stack) {
        // The existing-component check keeps earlier socket state instead of resetting it on
        // repeated calls.
        if (stack == null || stack.method_7960() || stack.method_57826(ModDataComponents.SOCKET_DATA.get())) {
            return;
        }

        SocketData.ToolSocketTier tier = SocketTierHelper.getTier(stack);
        // Nothing is stored for a null tier, so later calls look the tier up again.
        if (tier == null) {
            return;
        }

        stack.method_57379(ModDataComponents.SOCKET_DATA.get(), SocketData.initial(tier));
    }
}
