/*
 * A bag opened with right-click. On the server it rolls three to five rewards from
 * TreasureBagLootPools for its tier and puts each into the inventory or drops it. It then plays a
 * sound and uses up one bag unless the player is in creative. The tier also builds the tooltip
 * image, while the color and foil fields only change the name and glint.
 */
package com.cynolor.tools.item;

import com.cynolor.tools.tooltip.TreasureBagTooltipData;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Мешки с сокровищами: открываются ПКМ в руке.
 * Разная редкость лута и разные варианты наименования (style).
 */
public class TreasureBagItem extends Item {
    /**
     * Picks which loot pool rewards come from and which tooltip data is built.
     */
    public enum BagTier {
        LEVEL_1,
        LEVEL_2,
        LEVEL_3,
        LEVEL_4
    }

    private final BagTier tier;
    /**
     * Style applied to the whole translated item name.
     */
    private final ChatFormatting color;
    /**
     * When true the bag always glints; otherwise the default glint rule applies.
     */
    private final boolean foil;

    public TreasureBagItem(Properties properties, BagTier tier, ChatFormatting color, boolean foil) {
        super(properties);
        this.tier = tier;
        this.color = color;
        this.foil = foil;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(this.getDescriptionId(stack)).withStyle(this.color);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bag = player.getItemInHand(hand);
        // Loot is rolled and granted only on the server, so the client never creates rewards of
        // its own.
        if (!level.isClientSide) {
            RandomSource random = player.getRandom();
            int rewardCount = rollRewardCount(random);
            List<ItemStack> rewards = TreasureBagLootPools.rollRewards(this.tier, random, rewardCount);

            for (ItemStack reward : rewards) {
                giveOrDrop(player, reward);
            }

            // The stat and sound follow the rewards, once per opening no matter how many items
            // came out.
            player.awardStat(Stats.ITEM_USED.get(this));
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BUNDLE_DROP_CONTENTS, SoundSource.PLAYERS, 0.85F, 1.0F);
            // Creative players keep the bag and can open it again.
            if (!player.getAbilities().instabuild) {
                bag.shrink(1);
            }
        }

        // Both sides return the same holder with the possibly shrunk stack, so the client still
        // shows success.
        return InteractionResultHolder.sidedSuccess(bag, level.isClientSide());
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return this.foil || super.isFoil(stack);
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        // Every bag supplies tooltip image data from its tier, whatever the stack's contents.
        return Optional.of(new TreasureBagTooltipData(this.tier));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Fixed hint lines come before anything the superclass adds. The shift and ctrl entries
        // appear as grey-bulleted blue lines after a blank line.
        tooltip.add(Component.translatable("tooltip.zreinforcedtools.treasure_bag.open").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.zreinforcedtools.treasure_bag.rewards").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.empty());
        tooltip.add(Component.literal("▸ ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("tooltip.zreinforcedtools.treasure_bag.shift").withStyle(ChatFormatting.BLUE)));
        tooltip.add(Component.literal("▸ ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("tooltip.zreinforcedtools.treasure_bag.ctrl").withStyle(ChatFormatting.BLUE)));
        super.appendHoverText(stack, context, tooltip, flag);
    }

    /**
     * One roll in 0–99 decides the count: 0–59 gives 3 (60%), 60–89 gives 4 (30%), 90–99 gives 5
     * (10%).
     */
    private static int rollRewardCount(RandomSource random) {
        int roll = random.nextInt(100);
        if (roll < 60) {
            return 3;
        }
        if (roll < 90) {
            return 4;
        }
        return 5;
    }

    private static void giveOrDrop(Player player, ItemStack stack) {
        // A null player and null or empty rewards are skipped without effect.
        if (player == null || stack == null || stack.isEmpty()) {
            return;
        }
        // The inventory may take only part of the copy. Whatever remains, or the whole copy if
        // insertion fails, is dropped into the world.
        ItemStack remaining = stack.copy();
        boolean inserted = player.getInventory().add(remaining);
        if (!inserted || !remaining.isEmpty()) {
            player.drop(remaining, false);
        }
        // Pushes the menu changes so newly inserted items show on the client.
        player.containerMenu.broadcastChanges();
    }
}
