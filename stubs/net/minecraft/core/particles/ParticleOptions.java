// Stand-in: Minecraft's particle options, written from the mod's calls (not the real API).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
