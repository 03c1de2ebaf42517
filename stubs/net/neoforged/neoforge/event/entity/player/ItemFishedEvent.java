// Stand-in: NeoForge ItemFishedEvent, written from the mod's calls (not the real API).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posted when a hook reels in a catch, before the catch is spawned. Cancelled means the host
 * spawns nothing (a listener handled the catch); the rod takes getRodDamage() either way.
 */
public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final List<ItemStack> stacks;
    private final FishingHook hook;
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        super(hook.getPlayerOwner());
        this.stacks = Collections.unmodifiableList(new ArrayList<>(stacks));
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    /** The catch (read-only). */
    public List<ItemStack> getDrops() {
        return stacks;
    }

    public int getRodDamage() {
        return rodDamage;
    }

    public void damageRodBy(int rodDamage) {
        this.rodDamage = rodDamage;
    }

    public FishingHook getHookEntity() {
        return hook;
    }
}
