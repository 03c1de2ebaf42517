/*
 * Casts and reels a ZRTFishingHook. A use with no hook out spawns one on the server, with luck,
 * lure ticks and a wait reduction taken from enchantments and the gold passive. A use with a hook
 * out retrieves it and wears the rod by the amount the catch returns. All damage to the rod passes
 * through EchoDurabilityItemHelper.
 */
package com.cynolor.tools.item;

import java.util.function.Consumer;

import com.cynolor.tools.entity.ZRTFishingHook;
import com.cynolor.tools.handler.FishingRodPassiveHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * Fishing rod that casts a ZRTFishingHook, so the gold passive and gold runes can shorten the
 * wait. A second use reels the hook in.
 */
public class ReinforcedFishingRodItem extends FishingRodItem {
    public ReinforcedFishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack rod = player.getItemInHand(hand);
        // A hook already out means this use reels in rather than casting.
        if (player.fishing != null) {
            // retrieve gives the wear of the catch, which ItemFishedEvent handlers may have raised.
            if (!level.isClientSide) {
                // The retrieve, and with it the catch and the wear, runs on the server only.
                rod.hurtAndBreak(player.fishing.retrieve(rod), player, LivingEntity.getSlotForHand(hand));
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.FISHING_BOBBER_RETRIEVE, SoundSource.NEUTRAL, 1.0F, 0.4F);
        } else {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.FISHING_BOBBER_THROW, SoundSource.NEUTRAL, 0.5F, 0.4F);
            if (level instanceof ServerLevel serverLevel) {
                int luck = EnchantmentHelper.getFishingLuckBonus(serverLevel, rod, player);
                // The lure reduction is in seconds and becomes ticks at 20 per second, so 5.0
                // seconds gives 100 ticks.
                int lureTicks = (int) (EnchantmentHelper.getFishingTimeReduction(serverLevel, rod, player) * 20.0F);
                int reductionTicks = FishingRodPassiveHandler.getZrtFishingWaitReductionTicks(rod);
                if (!ZRTFishingHook.canControlWaitTime()) {
                    // Without the hook's timer the gold bonus becomes lure levels, 5 seconds each.
                    lureTicks += FishingRodPassiveHandler.getZrtFallbackVanillaLureLevels(rod) * 100;
                    // The gold bonus now sits in lureTicks, so the hook gets no reduction of its
                    // own. Two fallback levels, for example, add 200 ticks.
                    reductionTicks = 0;
                }
                level.addFreshEntity(new ZRTFishingHook(player, level, luck, lureTicks, reductionTicks));
            }
            // The use stat counts casts only, not reels.
            player.awardStat(Stats.ITEM_USED.get(this));
        }

        // The client gets SUCCESS and the server CONSUME, so the arm swings once.
        return InteractionResultHolder.sidedSuccess(rod, level.isClientSide());
    }

    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<Item> onBroken) {
        return EchoDurabilityItemHelper.getDamageToApply(stack, amount, entity);
    }
}
