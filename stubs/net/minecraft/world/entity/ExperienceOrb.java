// Stand-in: Minecraft's experience orb: a touching player picks it up through PickupXp (not the real API).
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    public int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level);
        setPos(x, y, z);
        this.value = value;
        this.width = 0.5F;
        this.height = 0.5F;
    }

    public static void award(net.minecraft.server.level.ServerLevel level, net.minecraft.world.phys.Vec3 pos, int amount) {
        if (amount > 0) level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
    }

    public int getValue() { return value; }

    public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this)).isCanceled()) return;
        player.giveExperiencePoints(value);
        discard();
    }
}
