// Stand-in: Minecraft's particle type, written from the mod's calls (not the real API).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    public ParticleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
