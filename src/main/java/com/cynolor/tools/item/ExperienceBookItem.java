/*
 * Grants a fixed number of experience points when the book is used and spends one book outside
 * creative mode. The name is drawn in the colour given at construction. The server grants, counts,
 * plays the sound and shrinks, while the client only reports success.
 */
package com.cynolor.tools.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Experience books: a right click gives the book's experience points and uses one book up.
 */
public class ExperienceBookItem extends Item {
    /**
     * Raw points per book; the levels this adds depend on the player's current level, since higher
     * levels cost more points.
     */
    private final int experience;
    private final ChatFormatting color;

    public ExperienceBookItem(Properties properties, int experience, ChatFormatting color) {
        super(properties);
        this.experience = experience;
        this.color = color;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(this.getDescriptionId(stack)).withStyle(this.color);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack book = player.getItemInHand(hand);
        // Points, not levels, are given, and only on the server.
        if (!level.isClientSide) {
            player.giveExperiencePoints(this.experience);
            player.awardStat(Stats.ITEM_USED.get(this));
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);
            // Creative players keep the book.
            if (!player.getAbilities().instabuild) {
                book.shrink(1);
            }
        }

        // The same stack goes back on both sides; on the server it may already be one smaller, or
        // empty after the last book.
        return InteractionResultHolder.sidedSuccess(book, level.isClientSide());
    }
}
