// Stand-in: NeoForge's payload context, written from the mod's calls (not the real API).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player on the receiving side: the server player for a payload sent to the server, else the client player. */
    Player player();

    /** Runs the task on the game thread; the host has one thread, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
