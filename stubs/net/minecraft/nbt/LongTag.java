// Stand-in: Minecraft's LongTag, written from the mod's calls (not the real API).
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override
    public byte getId() { return TAG_LONG; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return value + "L"; }
}
