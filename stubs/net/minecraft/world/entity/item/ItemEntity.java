// Stand-in: Minecraft's dropped item entity: moves, and is picked up by a touching player (not the real API).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
        this.width = 0.25F;
        this.height = 0.25F;
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    /** A touching player takes what fits of the stack once the delay is over. */
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0 || item.isEmpty()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        setPos(position().add(getDeltaMovement()));
        setDeltaMovement(getDeltaMovement().scale(0.98)); // air drag: a catch thrown at the player reaches them
        if (item.isEmpty()) discard();
    }
}
