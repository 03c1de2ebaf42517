// Stand-in: net.minecraft.client.KeyMapping, written from the mod's calls (not the real API).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    /** Every mapping created, in order. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
        ALL.add(this);
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) { return keyCode == key; }

    /** Host: one click, as a key press between two ticks. */
    public void press() { clickCount++; }

    /** Host: a press of the GLFW key clicks every mapping bound to it. */
    public static void click(int keyCode) {
        for (KeyMapping m : ALL) if (m.key == keyCode) m.press();
    }
}
