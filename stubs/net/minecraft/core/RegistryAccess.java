// Stand-in: Minecraft's registry access, written from the mod's calls (not the real API).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only the built-in registries answer here, while the game's lookup also covers
        // data-driven ones.
        Registry<T> registry = (Registry<T>) BuiltInRegistries.byKey(key.location());
        if (registry == null) throw new IllegalStateException("Missing registry " + key.location());
        return entry -> {
            T value = registry.getOptional(entry.location())
                    .orElseThrow(() -> new IllegalStateException("Missing " + entry.location()));
            return Holder.direct(value);
        };
    }
}
