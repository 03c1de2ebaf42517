// Stand-in: Minecraft's attribute, written from the mod's calls (not the real API).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue;

    public Attribute(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }

    @Override
    public String toString() { return name; }
}
