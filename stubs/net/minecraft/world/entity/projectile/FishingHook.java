// Stand-in: Minecraft's fishing hook: waits, a fish bites, reeling in during the bite catches (not the real API).
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Entity {
    private final Player owner;
    private final int luck;
    private final int lureSpeed;
    private int timeUntilLured;
    private int nibble;

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        super(level);
        this.owner = player;
        this.luck = luck;
        this.lureSpeed = lureSpeed;
        Entity look = player;
        // Set three blocks along the view with no motion; vanilla casts the hook forward with a
        // velocity.
        setPos(look.getEyePosition().add(look.getViewVector(1.0F).scale(3.0)));
        player.fishing = this;
        resetWait();
    }

    private void resetWait() {
        timeUntilLured = Math.max(1, 100 + level().random.nextInt(500) - lureSpeed);
    }

    public Player getPlayerOwner() { return owner; }

    /** Host: ticks left until a fish bites. */
    public int waitTicks() { return timeUntilLured; }

    /** Host: whether a fish is on the line now. */
    public boolean isBiting() { return nibble > 0; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        // Counts down wherever the hook is and bites for a fixed 20 ticks; vanilla waits only in
        // water, and its bite length is random.
        if (nibble > 0) {
            if (--nibble == 0) resetWait();
        } else if (timeUntilLured > 0 && --timeUntilLured == 0) {
            nibble = 20;
        }
    }

    /** Reels in: a bite gives the catch through ItemFishedEvent; returns the rod damage. */
    public int retrieve(ItemStack rod) {
        int damage = 0;
        if (!level().isClientSide && nibble > 0 && level() instanceof ServerLevel server) {
            LootParams params = new LootParams.Builder(server)
                    .withParameter(LootContextParams.ORIGIN, position())
                    .withParameter(LootContextParams.TOOL, rod)
                    .withParameter(LootContextParams.THIS_ENTITY, this)
                    .withLuck(luck + owner.getLuck())
                    .create(LootContextParamSets.FISHING);
            List<ItemStack> drops = server.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING).getRandomItems(params);
            ItemFishedEvent event = NeoForge.EVENT_BUS.post(new ItemFishedEvent(drops, 1, this));
            damage = event.getRodDamage();
            if (!event.isCanceled()) {
                for (ItemStack stack : drops) {
                    ItemEntity item = new ItemEntity(server, getX(), getY(), getZ(), stack);
                    // Aims straight at the owner without vanilla's upward lift.
                    item.setDeltaMovement(owner.position().subtract(position()).scale(0.1));
                    server.addFreshEntity(item);
                }
                server.addFreshEntity(new ExperienceOrb(server, owner.getX(), owner.getY() + 0.5, owner.getZ() + 0.5, 1 + server.random.nextInt(6)));
            }
        }
        discard();
        return damage;
    }

    @Override
    public void discard() {
        super.discard();
        if (owner.fishing == this) owner.fishing = null;
    }
}
