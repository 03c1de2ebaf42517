/*
 * A digger item whose speed and drop checks accept any block in the pickaxe, axe, shovel or hoe
 * mineable tags, not just the one tag handed to the superclass. Durability loss goes through
 * EchoDurabilityItemHelper.
 */
package com.cynolor.tools.item;

import java.util.function.Consumer;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One tool for every block a pickaxe, axe, shovel or hoe mines, at the tier's speed, and with
 * drops wherever the tier is good enough.
 */
public class MultitoolItem extends DiggerItem {
    public MultitoolItem(Tier tier, Properties properties) {
        // The speed and drop checks below test all four tags through isMineable instead of this
        // pickaxe tag.
        super(tier, BlockTags.MINEABLE_WITH_PICKAXE, properties);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // Blocks outside the four tags mine at the bare-hand speed of 1.0.
        return isMineable(state) ? this.getTier().getSpeed() : 1.0F;
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // A block in one of the tags still drops nothing when it is in the tier's incorrect-blocks
        // tag.
        return isMineable(state) && !state.is(this.getTier().getIncorrectBlocksForDrops());
    }

    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<Item> onBroken) {
        return EchoDurabilityItemHelper.getDamageToApply(stack, amount, entity);
    }

    private static boolean isMineable(BlockState state) {
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE) || state.is(BlockTags.MINEABLE_WITH_AXE)
                || state.is(BlockTags.MINEABLE_WITH_SHOVEL) || state.is(BlockTags.MINEABLE_WITH_HOE);
    }
}
