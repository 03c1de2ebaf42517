// Stand-in: Minecraft's basic stream codecs, written from the mod's calls (not the real API).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface ByteBufCodecs {
    int MAX_STRING = 32767;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of((buf, v) -> buf.writeBoolean(v), ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of((buf, v) -> buf.writeInt(v), ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, v) -> {
        int x = v;
        while ((x & ~0x7F) != 0) {
            buf.writeByte(x & 0x7F | 0x80);
            x >>>= 7;
        }
        buf.writeByte(x);
    }, buf -> {
        int x = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            x |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return x;
        }
        throw new IllegalStateException("VarInt too big");
    });
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        // This checks only the character count; Minecraft also limits the UTF-8 byte count and
        // throws netty's EncoderException.
        if (s.length() > MAX_STRING) throw new IllegalArgumentException("String too big (" + s.length() + " > " + MAX_STRING + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int n = VAR_INT.decode(buf);
        // Minecraft throws netty's DecoderException here and also rejects a decoded string over
        // MAX_STRING characters.
        if (n < 0 || n > MAX_STRING * 3 || n > buf.readableBytes()) throw new IllegalStateException("Bad string length " + n);
        byte[] bytes = new byte[n];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });
    /** Any NBT tag: its type byte, then its body. */
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of((buf, t) -> {
        buf.writeByte(t.getId());
        Nbt.write(buf, t);
    }, buf -> Nbt.read(buf, buf.readByte()));
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> {
        if (t instanceof CompoundTag c) return c;
        throw new IllegalStateException("Not a compound tag: " + t);
    }, c -> c);

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            VAR_INT.encode(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = VAR_INT.decode(buf);
            List<V> out = new ArrayList<>();
            for (int i = 0; i < n; i++) out.add(codec.decode(buf));
            return out;
        });
    }

    /** A value sent as the NBT its codec gives. */
    static <T> StreamCodec<ByteBuf, T> fromCodec(com.mojang.serialization.Codec<T> codec) {
        return TAG.map(codec::decode, codec::encode);
    }

    /** Binary NBT bodies (the type byte is written by the caller). */
    final class Nbt {
        private Nbt() {
        }

        /**
         * This handles only the eight tag types below, while Minecraft writes every type; strings
         * and keys use this VarInt-prefixed UTF-8 codec, not NBT's two-byte length with modified
         * UTF-8.
         */
        static void write(ByteBuf buf, Tag t) {
            if (t instanceof CompoundTag c) {
                for (String key : c.getAllKeys()) {
                    Tag v = c.get(key);
                    buf.writeByte(v.getId());
                    STRING_UTF8.encode(buf, key);
                    write(buf, v);
                }
                buf.writeByte(Tag.TAG_END);
            } else if (t instanceof ListTag l) {
                buf.writeByte(l.getElementType());
                buf.writeInt(l.size());
                for (Tag e : l) write(buf, e);
            } else if (t instanceof StringTag s) {
                STRING_UTF8.encode(buf, s.getAsString());
            } else if (t instanceof IntArrayTag a) {
                buf.writeInt(a.getAsIntArray().length);
                for (int x : a.getAsIntArray()) buf.writeInt(x);
            } else if (t instanceof ByteTag n) {
                buf.writeByte(n.getAsByte());
            } else if (t instanceof IntTag n) {
                buf.writeInt(n.getAsInt());
            } else if (t instanceof LongTag n) {
                buf.writeLong(n.getAsLong());
            } else if (t instanceof DoubleTag n) {
                buf.writeDouble(n.getAsDouble());
            } else {
                throw new IllegalArgumentException("Cannot write tag " + t);
            }
        }

        /**
         * This reads with no depth or size limit, unlike Minecraft's NbtAccounter.
         */
        static Tag read(ByteBuf buf, int id) {
            switch (id) {
                case Tag.TAG_BYTE: return ByteTag.valueOf(buf.readByte());
                case Tag.TAG_INT: return IntTag.valueOf(buf.readInt());
                case Tag.TAG_LONG: return LongTag.valueOf(buf.readLong());
                case Tag.TAG_DOUBLE: return DoubleTag.valueOf(buf.readDouble());
                case Tag.TAG_STRING: return StringTag.valueOf(STRING_UTF8.decode(buf));
                case Tag.TAG_INT_ARRAY: {
                    int[] a = new int[buf.readInt()];
                    for (int i = 0; i < a.length; i++) a[i] = buf.readInt();
                    return new IntArrayTag(a);
                }
                case Tag.TAG_LIST: {
                    int type = buf.readByte();
                    int n = buf.readInt();
                    ListTag l = new ListTag();
                    for (int i = 0; i < n; i++) l.add(read(buf, type));
                    return l;
                }
                case Tag.TAG_COMPOUND: {
                    CompoundTag c = new CompoundTag();
                    for (int type = buf.readByte(); type != Tag.TAG_END; type = buf.readByte()) {
                        String key = STRING_UTF8.decode(buf);
                        c.put(key, read(buf, type));
                    }
                    return c;
                }
                default: throw new IllegalStateException("Unknown tag type " + id);
            }
        }
    }
}
