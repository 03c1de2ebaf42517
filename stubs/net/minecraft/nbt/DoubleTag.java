// Stand-in: Minecraft's DoubleTag, written from the mod's calls (not the real API).
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override
    public byte getId() { return TAG_DOUBLE; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return value + "d"; }
}
