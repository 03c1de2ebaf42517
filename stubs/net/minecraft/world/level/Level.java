// Stand-in: Minecraft's level: blocks and entities in maps shared by both sides, block entities each side's own (not the real API).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final Storage storage;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Host: sounds and particles this side played, as readable lines. */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();

    protected Level(Storage storage, boolean clientSide) {
        this.storage = storage;
        this.isClientSide = clientSide;
    }

    /** The world both sides see: blocks, entities, time. */
    public static class Storage {
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public long gameTime;
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public long getGameTime() { return storage.gameTime; }

    public abstract MinecraftServer getServer();

    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }

    public RecipeManager getRecipeManager() { return RecipeManager.INSTANCE; }

    public abstract List<? extends Player> players();

    /**
     * Every position counts as loaded here, unlike Minecraft, which gives false for unloaded
     * chunks.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }

    public BlockState getBlockState(BlockPos pos) {
        return storage.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Replaces the block: the old one's onRemove runs, a new entity block gets its block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so there are no neighbour updates or client sync, unlike
        // Minecraft, where the flags choose those.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) storage.blocks.remove(pos);
        else storage.blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        if (state.getBlock() instanceof EntityBlock eb && getBlockEntity(pos) == null) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public java.util.Collection<BlockEntity> blockEntitiesView() { return blockEntities.values(); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        storage.entities.add(entity);
        return true;
    }

    public List<Entity> allEntities() { return storage.entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(storage.entities)) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        for (Player p : players()) if (type.isInstance(p) && p.getBoundingBox().intersects(box) && filter.test(type.cast(p))) out.add(type.cast(p));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = getEntitiesOfClass(Entity.class, box, filter);
        out.remove(except);
        return out;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + " at " + BlockPos.containing(x, y, z).toShortString());
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle + " at " + BlockPos.containing(x, y, z).toShortString());
    }

    /**
     * Only event 2001 is recorded, as a break line; Minecraft handles many more event types.
     */
    public void levelEvent(int type, BlockPos pos, int data) {
        if (type == 2001) particles.add("break " + Block.stateById(data).getBlock() + " at " + pos.toShortString());
    }

    /**
     * Does nothing here, unlike Minecraft, which sends the change to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
    }

    /** Open sky above the world's blocks, no block light sources. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Block light is always 0 and sky light only 15 or 0, with no spread, unlike Minecraft's
        // propagated light.
        if (layer == LightLayer.BLOCK) return 0;
        for (BlockPos p : storage.blocks.keySet()) if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() >= pos.getY()) return 0;
        return 15;
    }

    /** Steps along the ray and stops at the first block that is not air. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 step = to.subtract(from);
        // Samples 20 points per block of ray length and ignores the context's block and fluid
        // modes, unlike Minecraft's exact trace against block shapes.
        int n = (int) Math.ceil(step.length() * 20);
        BlockPos last = BlockPos.containing(from.x, from.y, from.z);
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(step.scale((double) i / Math.max(1, n)));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!getBlockState(pos).isAir()) {
                return new BlockHitResult(p, faceBetween(pos, last), pos, false);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction faceBetween(BlockPos hit, BlockPos from) {
        for (Direction d : Direction.values()) if (hit.relative(d).equals(from)) return d;
        return Direction.UP;
    }
}
