// Stand-in: Minecraft's registry lookup, written from the mod's calls (not the real API).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    /** All registries; the host has one, over its built-in registries. */
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }

    interface RegistryLookup<T> {
        Holder<T> getOrThrow(ResourceKey<T> key);
    }
}
