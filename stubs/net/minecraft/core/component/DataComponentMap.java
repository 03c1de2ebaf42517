// Stand-in: Minecraft's component map (an ordered map), written from the mod's calls (not the real API).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    public DataComponentMap() {
    }

    public DataComponentMap(DataComponentMap other) { values.putAll(other.values); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    /**
     * Unlike the game, where DataComponentMap is an immutable interface with no setter, this stub
     * is a mutable class, and setting null removes the entry.
     */
    public <T> void set(DataComponentType<T> type, T value) {
        if (value == null) values.remove(type);
        else values.put(type, value);
    }

    public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

    public Map<DataComponentType<?>, Object> asMap() { return values; }

    @Override
    public boolean equals(Object o) { return o instanceof DataComponentMap m && m.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}
