// Stand-in: NeoForge Dist (physical side marker), written from the mod's calls (not the real API).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
