package com.cynolor.tools.client.highlight;

import com.cynolor.tools.gem.InteractionPriorityHelper;
import com.cynolor.tools.gem.NetheriteRuneHandler;
import com.cynolor.tools.util.ToolAbilityHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * The area NetheriteAreaRenderer draws, refreshed every client tick from the block the player
 * looks at and the netherite rune on the main-hand tool. No rune, ability off or no block in
 * reach leaves it empty (null centre and face, zero sizes).
 */
@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NetheriteAreaHighlight {
    public static BlockPos highlightCenter;
    /** Half the edge in the face's plane, so 1 for a 3-wide area. */
    public static int highlightRadius;
    public static Direction highlightFace;
    /** Layers inward from the face: the full edge of the cube. */
    public static int highlightSize;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        highlightCenter = null;
        highlightFace = null;
        highlightRadius = 0;
        highlightSize = 0;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        ItemStack tool = mc.player.getMainHandItem();
        int size = NetheriteRuneHandler.getAreaSize(tool);
        if (size <= 1 || !ToolAbilityHelper.isEnabled(tool, ToolAbilityHelper.NETHERITE)) return;

        BlockHitResult hit = InteractionPriorityHelper.pickBlock(mc.player);
        if (hit.getType() != HitResult.Type.BLOCK) return;
        highlightCenter = hit.getBlockPos();
        highlightFace = hit.getDirection();
        highlightRadius = (size - 1) / 2;
        highlightSize = size;
    }
}
