// Stand-in: Minecraft's block, written from the mod's calls (not the real API).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private final BlockState defaultState;
    /** Host data: what the block drops when broken right (itself when null). */
    private ItemLike drop;

    public Block(Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
        STATE_IDS.add(defaultState);
    }

    public final BlockState defaultBlockState() { return defaultState; }

    public static int getId(BlockState state) { return STATE_IDS.indexOf(state); }

    public static BlockState stateById(int id) { return STATE_IDS.get(id); }

    /** Host data: sets the dropped item. */
    public Block dropping(ItemLike item) {
        this.drop = item;
        return this;
    }

    @Override
    public Item asItem() { return Item.byBlock(this); }

    public String getDescriptionId() {
        var id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    /** The block's loot: its drop item, or nothing when it needs a tool the breaker lacks. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        Block block = state.getBlock();
        List<ItemStack> drops = new ArrayList<>();
        if (state.isAir() || (state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state))) return drops;
        ItemLike item = block.drop != null ? block.drop : block.asItem();
        ItemStack stack = new ItemStack(item);
        if (!stack.isEmpty()) drops.add(stack);
        return drops;
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide || stack.isEmpty()) return;
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
