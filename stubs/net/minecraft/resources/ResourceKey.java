// Stand-in: Minecraft's typed registry key, written from the mod's calls (not the real API).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    private static final java.util.Map<String, ResourceKey<?>> INTERNED = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keys are interned: the same registry and id give the same object. */
    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation registry, ResourceLocation location) {
        // This stub keys the intern map by the two ids joined into text and holds every key
        // strongly. The game keys its map by the id pair and keeps weak values.
        return (ResourceKey<T>) INTERNED.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return intern(registryKey.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return intern(ResourceLocation.withDefaultNamespace("root"), location);
    }

    public ResourceLocation location() { return location; }

    public ResourceLocation registry() { return registry; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override
    public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
