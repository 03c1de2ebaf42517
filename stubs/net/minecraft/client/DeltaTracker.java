// Stand-in: net.minecraft.client.DeltaTracker, written from the mod's calls (not the real API).
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
