// Stand-in: Minecraft's mob effect, written from the mod's calls (not the real API).
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
