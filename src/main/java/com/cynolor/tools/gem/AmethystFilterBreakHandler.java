package com.cynolor.tools.gem;

import com.cynolor.tools.util.ToolAbilityHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Bloqueo server-side de bloques según filtros Amethyst.
 *
 * Diseño:
 * - Si la herramienta no tiene la habilidad activa o no tiene filtros, no se bloquea nada.
 * - Si tiene filtros, solo permite bloques realmente rompibles por la herramienta
 *   y que estén marcados en la lista; los bloques irrompibles se cancelan.
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class AmethystFilterBreakHandler {

    /**
     * Highest priority makes the cancellation happen before lower-priority handlers see the break.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }

        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) {
            return;
        }

        if (!ToolAbilityHelper.hasAbility(tool, "amethyst")) {
            return;
        }

        if (!ToolAbilityHelper.isEnabled(tool, "amethyst")) {
            return;
        }

        // Unlocked slots and stored filters are both required. Having unlocked slots but no saved
        // entries, or entries left from a higher tier with no slot unlocked, blocks nothing.
        if (AmethystFilterHelper.getFilterSlotCount(tool) <= 0 || AmethystFilterHelper.getFilterIds(tool).isEmpty()) {
            return;
        }

        BlockState state = event.getState();

        // A negative destroy speed marks an unbreakable block, which is always cancelled while
        // filters exist. All three conditions must hold for the break to proceed.
        boolean validTarget =
                state.getDestroySpeed(event.getLevel(), event.getPos()) >= 0.0F
                        && AmethystFilterHelper.canToolBreakBlock(tool, state)
                        && AmethystFilterHelper.allows(tool, state);

        if (!validTarget) {
            event.setCanceled(true);
        }
    }
}
