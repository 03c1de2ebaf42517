// Stand-in: DataFixerUpper's RecordCodecBuilder, written from the mod's calls (not the real API).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

/** One field of a record: its map codec and the getter that reads it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /**
     * A missing or malformed field throws IllegalArgumentException from decode here, where the
     * library's codecs report an error result instead.
     */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    private F read(CompoundTag from) { return codec.decode(from); }

    @SafeVarargs
    private static <O> MapCodec<O> build(Function<CompoundTag, O> factory, RecordCodecBuilder<O, ?>... fields) {
        return new MapCodec<>() {
            public void encode(O value, CompoundTag into) {
                for (RecordCodecBuilder<O, ?> f : fields) f.write(value, into);
            }

            public O decode(CompoundTag from) { return factory.apply(from); }
        };
    }

    private void write(O value, CompoundTag into) { codec.encode(getter.apply(value), into); }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    public static final class Instance<O> {
        /**
         * Only groups of two, three or four fields exist here, where the library's Instance groups
         * up to sixteen.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> f) {
            return build(m -> f.apply(a.read(m), b.read(m)), a, b);
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public MapCodec<O> apply(Instance<O> instance, Function3<A, B, C, O> f) {
            return build(m -> f.apply(a.read(m), b.read(m), c.read(m)), a, b, c);
        }
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public MapCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> f) {
            return build(m -> f.apply(a.read(m), b.read(m), c.read(m), d.read(m)), a, b, c, d);
        }
    }
}
