// Stand-in: Minecraft's position view, written from the mod's calls (not the real API).
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
