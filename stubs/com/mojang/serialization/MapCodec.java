// Stand-in: DataFixerUpper's MapCodec (fields of a compound tag), written from the mod's calls (not the real API).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

public abstract class MapCodec<A> {
    /** Host: writes the value's fields into the compound. */
    public abstract void encode(A value, CompoundTag into);

    /** Host: reads the value from the compound's fields; missing or malformed data throws. */
    public abstract A decode(CompoundTag from);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    /** The value as a whole compound tag. */
    public Codec<A> codec() {
        return Codec.of(value -> {
            CompoundTag tag = new CompoundTag();
            encode(value, tag);
            return tag;
        }, tag -> {
            if (tag instanceof CompoundTag c) return decode(c);
            throw new IllegalArgumentException("Not a map: " + tag);
        });
    }
}
