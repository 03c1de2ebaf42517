/*
 * A block whose right-click opens the infusion menu, guarded by a per-table player lock held in
 * its InfusionTableBlockEntity. On the server, useWithoutItem clears a lock whose holder is no
 * longer in the player list, takes the lock with tryLock, then opens InfusionMenu with the block
 * position written to the buffer. On the client it only spawns dust particles. getTicker sends
 * ticks to InfusionTableBlockEntity.tick, which calls spawnAmbientParticles on the client.
 * onRemove drops copies of the table's items when the block is replaced by a different block.
 */
package com.cynolor.tools.block;

import com.cynolor.tools.ZReinforcedTools;
import com.cynolor.tools.blockentity.InfusionTableBlockEntity;
import com.cynolor.tools.menu.InfusionMenu;
import com.cynolor.tools.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.ParticleStatus;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.ItemStackHandler;

@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
public class InfusionTableBlock extends Block implements EntityBlock {
    /**
     * Passed as the menu title, so the opened screen gets an empty title.
     */
    private static final Component TITLE = Component.empty();

    public InfusionTableBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client side only shows particles and reports SUCCESS; locking and opening the menu
        // happen on the server.
        if (level.isClientSide) {
            spawnDust(level, pos);
            return InteractionResult.SUCCESS;
        }

        // Only a ServerPlayer can have a menu opened; any other Player falls through to CONSUME
        // without a menu.
        if (player instanceof ServerPlayer sp) {
            BlockEntity be = level.getBlockEntity(pos);

            if (be instanceof InfusionTableBlockEntity table) {
                // isLockedByOther is true only when a different player holds the lock. The lock is
                // saved with the block, so a holder who is no longer online would otherwise block
                // everyone.
                if (table.isLockedByOther(sp.getUUID())) {
                    // Verificar si el jugador que bloqueó la tabla sigue conectado
                    UUID lockedBy = table.getLockedBy();
                    // getPlayer returns null when no player with that UUID is online, which is
                    // what separates a live holder from a stale lock.
                    ServerPlayer otherPlayer = level.getServer().getPlayerList().getPlayer(lockedBy);

                    if (otherPlayer != null) {
                        // Jugador realmente está usando la tabla
                        sp.displayClientMessage(
                                Component.translatable("message.zreinforcedtools.table.in_use"),
                                true
                        );
                        return InteractionResult.FAIL;
                    } else {
                        // Jugador se desconectó sin desbloquear, desbloquear automáticamente
                        table.unlock(lockedBy);
                        ZReinforcedTools.LOGGER.info("Infusion Table desbloqueada automaticamente (jugador desconectado)");
                    }
                }
                // tryLock also returns true when this player already holds the lock, so reopening
                // the table by the same player works.
                if (!table.tryLock(sp.getUUID())) {
                    sp.displayClientMessage(
                            Component.translatable("message.zreinforcedtools.table.in_use"),
                            true
                    );
                    return InteractionResult.FAIL;
                }
            }

            // If the block entity is missing or of another type, the menu still opens but no lock
            // is taken.
            MenuProvider provider = new SimpleMenuProvider(
                    (id, inv, p) -> new InfusionMenu(id, inv, pos),
                    TITLE
            );
            // The position goes into the extra data so the client builds its menu for the same
            // block.
            sp.openMenu(provider, buf -> buf.writeBlockPos(pos));
            // Counts as the vanilla crafting table interaction stat.
            player.awardStat(Stats.INTERACT_WITH_CRAFTING_TABLE);
        }

        return InteractionResult.CONSUME;
    }

    /**
     * Spawns one obsidian block particle per Direction, six in all. UP and DOWN have zero X and Z
     * steps, so those two sit on the centre column. The four horizontal ones sit 0.52 from the
     * centre, just past the block face: for x = 10 and EAST, x = 10 + 0.5 + 0.52 = 11.02.
     */
    public static void spawnDust(Level level, BlockPos pos) {
        // Returns early when there is no client instance or local player, so nothing is spawned
        // outside a running client.
        if (Minecraft.getInstance() == null || Minecraft.getInstance().player == null) return;

        Options options = Minecraft.getInstance().options;
        // Follows the player's particle setting: MINIMAL spawns none.
        if (options.particles().get() == ParticleStatus.MINIMAL) return;

        if (Minecraft.getInstance().particleEngine == null) return;

        BlockParticleOption dust = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OBSIDIAN.defaultBlockState());

        for (Direction dir : Direction.values()) {
            double x = pos.getX() + .5 + dir.getStepX() * .52;
            // Random height from 0 to just under 0.9 above the block base.
            double y = pos.getY() + level.random.nextDouble() * .9;
            double z = pos.getZ() + .5 + dir.getStepZ() * .52;
            // Small random drift, Gaussian with a spread of 0.02 per axis.
            double nx = level.random.nextGaussian() * .02;
            double ny = level.random.nextGaussian() * .02;
            double nz = level.random.nextGaussian() * .02;
            level.addParticle(dust, x, y, z, nx, ny, nz);
        }
    }

    /**
     * Called each client tick; nextInt(6) passes about one call in six, so roughly one portal
     * particle every six ticks.
     */
    public static void spawnAmbientParticles(Level level, BlockPos pos) {
        if (level.random.nextInt(6) != 0) return;

        // X and Z land in the middle 0.4 of the block, and Y lands 1.05 to 1.35 above the base,
        // just over the top face.
        double x = pos.getX() + 0.3 + level.random.nextDouble() * 0.4;
        double y = pos.getY() + 1.05 + level.random.nextDouble() * 0.3;
        double z = pos.getZ() + 0.3 + level.random.nextDouble() * 0.4;
        double vx = (level.random.nextDouble() - 0.5) * 0.02;
        // Always rising, at 0.04 to 0.07 per tick, with a little sideways drift.
        double vy = 0.04 + level.random.nextDouble() * 0.03;
        double vz = (level.random.nextDouble() - 0.5) * 0.02;
        level.addParticle(ParticleTypes.PORTAL, x, y, z, vx, vy, vz);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null for any other type means those block entities get no ticker.
        if (type != ModBlockEntities.INFUSION_TABLE_BE.get()) return null;
        // type matched INFUSION_TABLE_BE, so be is cast to the table entity before calling its
        // static tick.
        return (l, pos, s, be) -> InfusionTableBlockEntity.tick(l, pos, s, (InfusionTableBlockEntity) be);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InfusionTableBlockEntity(pos, state);
    }

    @Override
    public void onRemove(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // When only the state of this same block changes, the contents stay and nothing drops.
        if (!oldState.is(newState.getBlock())) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof InfusionTableBlockEntity table) {
                ItemStackHandler handler = table.getItemHandler();
                List<ItemStack> toDrop = new ArrayList<>();
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStackInSlot(i);
                    if (!stack.isEmpty()) {
                        // Copies are taken before super.onRemove, which removes the block entity,
                        // so the stacks are captured while it is still reachable.
                        toDrop.add(stack.copy());
                    }
                }
                super.onRemove(oldState, level, pos, newState, isMoving);
                for (ItemStack stack : toDrop) {
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
                }
                // Tells neighbours such as comparators that the output signal changed now that the
                // contents are gone.
                level.updateNeighbourForOutputSignal(pos, this);
            } else {
                super.onRemove(oldState, level, pos, newState, isMoving);
            }
        } else {
            super.onRemove(oldState, level, pos, newState, isMoving);
        }
    }
}
