// Stand-in: Minecraft's fixed list with a default, written from the mod's calls (not the real API).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    private NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

    @Override
    public void add(int i, E value) { list.add(i, value); }

    @Override
    public E get(int i) { return list.get(i); }

    /**
     * A null value is stored as the default here, while the game's list throws on null.
     */
    @Override
    public E set(int i, E value) { return list.set(i, value == null ? defaultValue : value); }

    @Override
    public int size() { return list.size(); }

    @Override
    public void clear() {
        if (defaultValue == null) list.clear();
        else Collections.fill(list, defaultValue);
    }
}
