// Stand-in: Minecraft's chat component, written from the mod's calls (not the real API).
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    /** This component's own text, without its siblings. */
    String contentText();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }
}
