// Stand-in: Minecraft's block, written from the mod's calls (not the real API).
package net.minecraft.world.level.block;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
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
    /** Host data: what a vanilla block drops when broken right (itself when null). */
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

    /** The block's loot: a mod block's loot table, a vanilla block's drop item, or nothing when it needs a tool the breaker lacks. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        Block block = state.getBlock();
        List<ItemStack> drops = new ArrayList<>();
        if (state.isAir() || (state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state))) return drops;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (!id.getNamespace().equals("minecraft")) return lootTableDrops(id, level);
        // Vanilla blocks drop one fixed item here, with no loot table, so Silk Touch or Fortune
        // change nothing, unlike Minecraft.
        ItemLike item = block.drop != null ? block.drop : block.asItem();
        ItemStack stack = new ItemStack(item);
        if (!stack.isEmpty()) drops.add(stack);
        return drops;
    }

    /** data/<ns>/loot_table/blocks/<path>.json: each pool rolls its "rolls" times, one of its item entries a roll (equal weights). */
    private static List<ItemStack> lootTableDrops(ResourceLocation id, ServerLevel level) {
        List<ItemStack> drops = new ArrayList<>();
        InputStream in = Block.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        if (in == null) return drops;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Reads only each pool's integer rolls and its entry names, skipping the weights,
            // conditions and functions that Minecraft's loot tables apply.
            for (JsonElement pool : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("pools")) {
                JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
                for (int i = 0; i < pool.getAsJsonObject().get("rolls").getAsInt(); i++) {
                    String name = entries.get(level.random.nextInt(entries.size())).getAsJsonObject().get("name").getAsString();
                    drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(name))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide || stack.isEmpty()) return;
        // Spawns the item at the block centre with no random offset, unlike Minecraft.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
