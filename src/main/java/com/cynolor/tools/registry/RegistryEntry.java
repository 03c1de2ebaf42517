/*
 * Registers a value under a namespaced id and keeps both, so callers can fetch the registered
 * object through Supplier.get or its id later.
 */
package com.cynolor.tools.registry;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;

public final class RegistryEntry<T> implements Supplier<T> {
    private final class_2960 id;
    private final T value;

    private RegistryEntry(class_2960 id, T value) {
        this.id = id;
        this.value = value;
    }

    /**
     * The factory runs once, here and eagerly, and get returns that same registered instance on
     * every call.
     */
    public static <T> RegistryEntry<T> register(class_2378<? super T> registry, String namespace, String path, Supplier<? extends T> factory) {
        class_2960 id = class_2960.method_60655(namespace, path);
        T value = factory.get();
        class_2378.method_10230(registry, id, value);
        return new RegistryEntry<>(id, value);
    }

    @Override
    public T get() {
        return this.value;
    }

    public class_2960 getId() {
        return this.id;
    }
}
