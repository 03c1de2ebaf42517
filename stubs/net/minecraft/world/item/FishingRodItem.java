// Stand-in: Minecraft's fishing rod: casts a hook, or reels in the one out (not the real API).
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack rod = player.getItemInHand(hand);
        if (player.fishing != null) {
            if (!level.isClientSide) {
                int damage = player.fishing.retrieve(rod);
                rod.hurtAndBreak(damage, player, LivingEntity.getSlotForHand(hand));
            }
            // The pitch is fixed at 1 here, where Minecraft picks a random pitch for both the
            // retrieve and the throw sound.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FISHING_BOBBER_RETRIEVE, SoundSource.NEUTRAL, 1.0F, 1.0F);
        } else {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FISHING_BOBBER_THROW, SoundSource.NEUTRAL, 0.5F, 1.0F);
            if (!level.isClientSide) {
                // Lure speed and luck are passed as 0 here; Minecraft works them out from the
                // rod's enchantments.
                level.addFreshEntity(new FishingHook(player, level, 0, 0));
            }
        }
        return InteractionResultHolder.sidedSuccess(rod, level.isClientSide());
    }
}
