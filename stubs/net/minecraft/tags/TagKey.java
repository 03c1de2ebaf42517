// Stand-in: Minecraft's tag key, with its members held as host data (not the real API).
package net.minecraft.tags;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<T> members = new HashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Each call makes a new key that is compared by identity, where the game's keys are interned
     * records equal by registry and location.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public ResourceLocation location() { return location; }

    public ResourceKey<? extends Registry<T>> registry() { return registry; }

    /** Host data: puts values in the tag. */
    @SafeVarargs
    public final TagKey<T> add(T... values) {
        members.addAll(Arrays.asList(values));
        return this;
    }

    public boolean contains(Object value) { return members.contains(value); }

    @Override
    public String toString() { return "TagKey[" + location + "]"; }
}
