// Stand-in: FML FMLClientSetupEvent, written from the mod's calls (not the real API).
package net.neoforged.fml.event.lifecycle;

/** Posted on the mod bus after common setup, on the client only. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {
    }
}
