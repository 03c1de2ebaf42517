// Stand-in: Minecraft's entity, written from the mod's calls (not the real API).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();
    public int tickCount;
    public double xOld;
    public double yOld;
    public double zOld;
    public boolean hasImpulse;
    protected float width = 0.6F;
    protected float height = 1.8F;

    protected Entity(Level level) { this.level = level; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    /**
     * xOld, yOld and zOld stay unchanged here, while the game's moveTo also resets the previous
     * position to the new one.
     */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getEyeHeight() { return height * 0.85F; }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    /**
     * partialTick is ignored here, while the game interpolates between the previous and current
     * position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    /** The look vector from pitch and yaw, in degrees. */
    public Vec3 getViewVector(float partialTick) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(partialTick);
        Vec3 end = eye.add(getViewVector(partialTick).scale(distance));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    public boolean isPickable() { return false; }

    public float getPickRadius() { return 0.0F; }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }

    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }

    public double distanceToSqr(double px, double py, double pz) { return position().distanceToSqr(px, py, pz); }

    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public void tick() {
        tickCount++;
        xOld = x;
        yOld = y;
        zOld = z;
    }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    /**
     * This only sets the removed flag here.
     */
    public void discard() { removed = true; }

    /**
     * This is always false here, while the game reads the entity's sneaking flag.
     */
    public boolean isShiftKeyDown() { return false; }

    /** NeoForge's per-entity data that mods keep. */
    public CompoundTag getPersistentData() { return persistentData; }

    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }

    @Override
    public String toString() { return getClass().getSimpleName() + "#" + id + position(); }
}
