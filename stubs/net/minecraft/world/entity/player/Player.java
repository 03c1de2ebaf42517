// Stand-in: Minecraft's player, written from the mod's calls (not the real API).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final String name;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public FishingHook fishing;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    private boolean shiftKeyDown;
    /** Host: chat and action-bar messages shown to this player, in order. */
    public final List<String> messages = new ArrayList<>();
    /** Host: stats awarded, by stat name. */
    public final Map<String, Integer> stats = new HashMap<>();

    protected Player(Level level, String name, Inventory sharedInventory) {
        super(level);
        this.name = name;
        this.inventory = sharedInventory != null ? new Inventory(this, sharedInventory) : new Inventory(this);
        this.inventoryMenu = new InventoryMenu(this.inventory);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public Component getName() { return Component.literal(name); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET -> inventory.armor.get(0);
            case LEGS -> inventory.armor.get(1);
            case CHEST -> inventory.armor.get(2);
            case HEAD -> inventory.armor.get(3);
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }

    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "") + message.getString());
    }

    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> { }); }

    /** NeoForge's open with extra data for the client's menu factory. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = inventoryMenu; }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // The randomly flag is ignored and the item gets no motion; vanilla throws it along the
        // look direction, or scattered when the flag is set.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        if (!level().isClientSide) level().addFreshEntity(entity);
        return entity;
    }

    public void awardStat(Stat<?> stat) { stats.merge(stat.toString(), 1, Integer::sum); }

    public void awardStat(net.minecraft.resources.ResourceLocation stat) { stats.merge(stat.toString(), 1, Integer::sum); }

    /** Experience needed to go from the current level to the next. */
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        // Only level gains are handled: negative points can leave progress below zero, where
        // vanilla takes levels off until it is back in range.
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }

    /**
     * Always zero here; vanilla returns the player's luck attribute.
     */
    public float getLuck() { return 0.0F; }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /** Breaking speed as the game reads it: tool speed, mining fatigue, then NeoForge's BreakSpeed event. */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        // Vanilla also applies the efficiency, haste, underwater and not-on-ground factors, which
        // this stub leaves out.
        float speed = getMainHandItem().getDestroySpeed(state);
        MobEffectInstance fatigue = getEffect(MobEffects.DIG_SLOWDOWN);
        if (fatigue != null) {
            speed *= switch (fatigue.getAmplifier()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 8.1E-4F;
            };
        }
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, speed, pos));
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
