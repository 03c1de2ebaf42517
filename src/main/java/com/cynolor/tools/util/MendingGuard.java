/*
 * Detects and removes the mending enchantment on stacks whose item is in the zreinforcedtools
 * enchantable/no_mending tag. isForbidden checks the tag, hasMending scans the stack's
 * enchantments for a mending entry above level 0, and stripMending needs both to hold before
 * rewriting the enchantments with mending filtered out.
 */
package com.cynolor.tools.util;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class MendingGuard {
    public static final class_6862<class_1792> NO_MENDING = class_6862.method_40092(
            class_7924.field_41197,
            class_2960.method_60655("zreinforcedtools", "enchantable/no_mending")
    );
    private static final String MENDING_TRANSLATION_KEY = "enchantment.minecraft.mending";

    private MendingGuard() {
    }

    public static boolean isForbidden(class_1799 stack) {
        // Null and empty stacks are checked first and report false before the tag is consulted.
        return stack != null && !stack.method_7960() && stack.method_31573(NO_MENDING);
    }

    public static boolean isMending(class_6880<class_1887> enchantment) {
        return enchantment != null && enchantment.method_40225(class_1893.field_9101);
    }

    // Identifies mending by its description's translation key when no registry holder is available.
    public static boolean isMending(class_1887 enchantment) {
        if (enchantment == null) {
            return false;
        }
        // Any description that is not translatable content, such as a literal name, yields false.
        return enchantment.comp_2686().method_10851() instanceof class_2588 translatable
                && MENDING_TRANSLATION_KEY.equals(translatable.method_11022());
    }

    public static boolean hasMending(class_1799 stack) {
        return stack != null
                && !stack.method_7960()
                && class_1890.method_57532(stack).method_57539().stream()
                .anyMatch(entry -> entry.getIntValue() > 0 && isMending(entry.getKey()));
    }

    public static boolean stripMending(class_1799 stack) {
        // Returns false with the stack unchanged when either check fails; true means the
        // enchantments were rewritten.
        if (!isForbidden(stack) || !hasMending(stack)) {
            return false;
        }

        // The method reference resolves to the holder overload, so removal matches the registry
        // key rather than the translation key.
        class_1890.method_57531(stack, mutable -> mutable.method_57548(MendingGuard::isMending));
        return true;
    }
}
