// Stand-in: com.mojang.blaze3d.platform.InputConstants, written from the mod's calls (not the real API).
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    /** Keys the host holds down (GLFW key codes), read by Screen.hasShiftDown / hasControlDown. */
    private static final Set<Integer> HELD = new HashSet<>();

    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public static boolean isKeyDown(long window, int key) { return HELD.contains(key); }

    /** Host: hold or release a key (e.g. GLFW.GLFW_KEY_LEFT_SHIFT). */
    public static void setKeyDown(int key, boolean down) {
        if (down) HELD.add(key); else HELD.remove(key);
    }
}
