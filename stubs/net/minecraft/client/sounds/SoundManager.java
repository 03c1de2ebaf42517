// Stand-in: net.minecraft.client.sounds.SoundManager, written from the mod's calls (not the real API).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Host: every sound played on the client since the last clear. */
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }
}
