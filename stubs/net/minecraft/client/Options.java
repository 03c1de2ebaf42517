// Stand-in: net.minecraft.client.Options, written from the mod's calls (not the real API).
package net.minecraft.client;

public class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

    public OptionInstance<ParticleStatus> particles() { return particles; }
}
