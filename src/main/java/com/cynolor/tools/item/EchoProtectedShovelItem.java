/*
 * A shovel that routes its durability loss through EchoDurabilityItemHelper, so an echo-mythic
 * shovel takes no damage and a breaking blow drops socketed gems.
 */
package com.cynolor.tools.item;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;

public class EchoProtectedShovelItem extends ShovelItem {

    public EchoProtectedShovelItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    /**
     * The returned amount replaces the damage the platform applies.
     */
    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<Item> onBroken) {
        return EchoDurabilityItemHelper.getDamageToApply(stack, amount, entity);
    }
}
