// Stand-in: FML ModContainer, written from the mod's calls (not the real API).
package net.neoforged.fml;

/** The loaded mod, as handed to the @Mod class constructor. */
public class ModContainer {
}
