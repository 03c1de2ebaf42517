// Stand-in: DataFixerUpper's Codec, written from the mod's calls (not the real API). Encodes to and from NBT.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(v -> ByteTag.valueOf((boolean) v), t -> cast(t, NumericTag.class).getAsByte() != 0);
    Codec<Integer> INT = of(v -> IntTag.valueOf(v), t -> cast(t, NumericTag.class).getAsInt());
    Codec<String> STRING = of(StringTag::valueOf, t -> cast(t, StringTag.class).getAsString());
    /** Host: a compound tag as itself (copied both ways). */
    Codec<CompoundTag> COMPOUND_TAG = of(CompoundTag::copy, t -> cast(t, CompoundTag.class).copy());

    /** Host: the value as a tag. */
    Tag encode(A value);

    /** Host: the value read from a tag; malformed data throws IllegalArgumentException. */
    A decode(Tag tag);

    /** Host: a codec from an encoding and a decoding function. */
    static <A> Codec<A> of(Function<? super A, ? extends Tag> encoder, Function<? super Tag, ? extends A> decoder) {
        return new Codec<>() {
            public Tag encode(A value) { return encoder.apply(value); }

            public A decode(Tag tag) { return decoder.apply(tag); }
        };
    }

    private static <T extends Tag> T cast(Tag tag, Class<T> type) {
        if (type.isInstance(tag)) return type.cast(tag);
        throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + tag);
    }

    /** A required field of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public void encode(A value, CompoundTag into) { into.put(name, self.encode(value)); }

            public A decode(CompoundTag from) {
                if (!from.contains(name)) throw new IllegalArgumentException("No key " + name + " in " + from);
                return self.decode(from.get(name));
            }
        };
    }

    /** A field that decodes as the default when it is missing. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public void encode(A value, CompoundTag into) { into.put(name, self.encode(value)); }

            public A decode(CompoundTag from) { return from.contains(name) ? self.decode(from.get(name)) : defaultValue; }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            ListTag tag = new ListTag();
            for (A a : list) tag.add(encode(a));
            return tag;
        }, tag -> {
            List<A> out = new ArrayList<>();
            for (Tag t : cast(tag, ListTag.class)) out.add(decode(t));
            return List.copyOf(out);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), t -> to.apply(decode(t)));
    }
}
