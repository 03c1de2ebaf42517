// Stand-in: Minecraft's player abilities, written from the mod's calls (not the real API).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
