// Stand-in: FML FMLCommonSetupEvent, written from the mod's calls (not the real API).
package net.neoforged.fml.event.lifecycle;

/** Posted on the mod bus after registration, on both sides. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent() {
    }
}
