/*
 * Adds a flat amount to mining speed while the player breaks a block with a socketed tool. The
 * bonus applies only when the main-hand item is a pickaxe, axe, shovel or hoe and the block
 * carries that tool's mineable tag. Every gold_rune gem on the tool adds its tier's value, and the
 * sum is added to the speed.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "zreinforcedtools")
public class GoldRuneHandler {

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) return;

        SocketData data = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) return;

        BlockState blockState = event.getState();

        // Any other item type leaves this false, so it gets no bonus even if gold runes are
        // socketed.
        boolean blockMatchesTool = false;
        if (tool.getItem() instanceof PickaxeItem) {
            blockMatchesTool = blockState.is(BlockTags.MINEABLE_WITH_PICKAXE);
        } else if (tool.getItem() instanceof AxeItem) {
            blockMatchesTool = blockState.is(BlockTags.MINEABLE_WITH_AXE);
        } else if (tool.getItem() instanceof ShovelItem) {
            blockMatchesTool = blockState.is(BlockTags.MINEABLE_WITH_SHOVEL);
        } else if (tool.getItem() instanceof HoeItem) {
            blockMatchesTool = blockState.is(BlockTags.MINEABLE_WITH_HOE);
        }

        if (!blockMatchesTool) return;

        int bonus = 0;
        // Bonuses stack across gems; for example, a common and a mythic gold rune give 5 + 13 = 18
        // extra speed.
        for (String gemId : data.gemIds()) {
            if (gemId.contains("gold_rune")) {
                // The tier is the text after the last underscore, and an unrecognised tier adds 0.
                String tier = gemId.substring(gemId.lastIndexOf('_') + 1);
                bonus += switch (tier) {
                    case "common" -> 5;
                    case "rare" -> 6;
                    case "epic" -> 7;
                    case "legendary" -> 9;
                    case "mythic" -> 13;
                    default -> 0;
                };
            }
        }

        if (bonus > 0) {
            // Adds to the event's current new speed, so the bonus builds on any earlier change to
            // it.
            event.setNewSpeed(event.getNewSpeed() + bonus);
        }
    }
}
