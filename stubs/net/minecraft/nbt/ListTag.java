// Stand-in: Minecraft's list NBT tag (one element type per list), written from the mod's calls (not the real API).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    /** The type of the elements; TAG_END while empty. */
    public int getElementType() { return list.isEmpty() ? TAG_END : type; }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
        list.add(i, tag);
    }

    @Override
    public Tag set(int i, Tag tag) {
        if (list.size() > 1 && tag.getId() != type)
            throw new UnsupportedOperationException("Trying to set tag of type " + tag.getId() + " in list of " + type);
        type = tag.getId();
        return list.set(i, tag);
    }

    @Override
    public Tag remove(int i) { return list.remove(i); }

    /** The element's text if it is a string tag, else "". */
    public String getString(int i) {
        return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    public int getInt(int i) { return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.getAsInt() : 0; }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override
    public String getAsString() { return toString(); }
}
