// Stand-in: Minecraft's experience orb: a touching player picks it up through PickupXp, one merged piece a touch (not the real API).
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    public int value;
    /** How many orbs of this value were merged into this one. */
    public int count = 1;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level);
        setPos(x, y, z);
        this.value = value;
        this.width = 0.5F;
        this.height = 0.5F;
    }

    /** Drops an orb, or merges it into an orb of the same value on that spot, as the game does. */
    public static ExperienceOrb award(net.minecraft.server.level.ServerLevel level, net.minecraft.world.phys.Vec3 pos, int amount) {
        if (amount <= 0) return null;
        for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, new net.minecraft.world.phys.AABB(pos, pos).inflate(0.5), o -> o.value == amount)) {
            orb.count++;
            return orb;
        }
        ExperienceOrb orb = new ExperienceOrb(level, pos.x, pos.y, pos.z, amount);
        level.addFreshEntity(orb);
        return orb;
    }

    public int getValue() { return value; }

    public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this)).isCanceled()) return;
        player.giveExperiencePoints(value);
        if (--count == 0) discard();
    }
}
