/*
 * Block entity behind the infusion table: a 10-slot inventory with the tool in slot 0, payment in
 * slot 1 and runes in slots 2 to 9, plus a player lock and a sound cooldown. Items, lock and
 * cooldown time are saved to NBT and sent to clients through the same tag, and item changes push
 * block updates. performInfusion runs only on the server for the lock holder. If the payment is a
 * remover, performInfusion extracts every gem from the tool's SocketData with a tier penalty.
 * Otherwise it inserts runes after checking free sockets, sub-family limits and payment count.
 * Both operations end with a sound limited by a shared cooldown and a block update.
 */
package com.cynolor.tools.blockentity;

import com.cynolor.tools.block.InfusionTableBlock;
import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.item.RuneItem;
import com.cynolor.tools.registry.ModBlockEntities;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.registry.ModItems;
import com.cynolor.tools.util.GemHelper;
import com.cynolor.tools.util.SocketTierHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class InfusionTableBlockEntity extends BlockEntity {

    // --- Constantes de Slots ---
    public static final int SLOT_TOOL       = 0;
    /**
     * Payment slot: holds condensed amethyst for insertion or a remover for extraction.
     */
    public static final int SLOT_AMETHYST   = 1;
    /**
     * Gem slots run from 2 to 9 inclusive, eight slots; loops below use <= SLOT_GEM_END.
     */
    public static final int SLOT_GEM_START  = 2;
    public static final int SLOT_GEM_END    = 9;
    public static final int SLOT_COUNT      = 10;

    /**
     * isItemValid filters what the handler accepts per slot; onContentsChanged saves and syncs
     * after any slot change.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        // Cachear ResourceLocations para evitar crear objetos repetidamente
        private static final ResourceLocation AMETHYST_ID =
                ResourceLocation.fromNamespaceAndPath("zandercore", "condensed_amethyst");

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // default covers every gem slot, which accepts only RuneItem.
            return switch (slot) {
                case SLOT_TOOL -> isValidTool(stack);
                case SLOT_AMETHYST -> isPaymentItem(stack);
                default -> stack.getItem() instanceof RuneItem;
            };
        }

        private boolean isPaymentItem(ItemStack stack) {
            // Matched by registry id from the zandercore namespace, so no compile-time item
            // reference is needed; an unregistered id simply never matches.
            if (AMETHYST_ID.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return true;
            // The three removers are also valid payment; performInfusion tells them apart from
            // amethyst.
            return stack.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get()
                    || stack.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get()
                    || stack.getItem() == ModItems.NETHERITE_REMOVER_LEVEL_3.get();
        }


        @Override
        protected void onContentsChanged(int slot) {
            setChanged();

            // Sincronizar el contenido con los clientes
            if (level != null && !level.isClientSide) {
                // Flag 3 marks the block for update so getUpdatePacket carries the new contents to
                // clients.
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    // Thread-safe locking mechanism para prevenir race conditions
    @Nullable
    private UUID lockedBy = null;

    // Cooldown para evitar sonidos repetidos
    private long lastSoundTime = 0L;

    // --- Constructor ---
    public InfusionTableBlockEntity(BlockPos pos, BlockState state) {
        // Uses the registered INFUSION_TABLE_BE type, the same one getTicker checks for.
        super(ModBlockEntities.INFUSION_TABLE_BE.get(), pos, state);
    }

    // --- Validación de herramientas (solo DiggerItem o FishingRod) ---
    public static boolean isValidTool(ItemStack stack) {
        // A pickaxe or shovel passes as a DiggerItem, a fishing rod passes, and a SwordItem is
        // always rejected.
        return (stack.getItem() instanceof DiggerItem || 
                stack.getItem() instanceof FishingRodItem)
                && !(stack.getItem() instanceof SwordItem);
    }

    // --- Acceso al handler ---
    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    // --- Gestión de bloqueo ---
    public synchronized boolean isLockedByOther(UUID playerUUID) {
        // False both when unlocked and when this player holds the lock.
        return lockedBy != null && !lockedBy.equals(playerUUID);
    }

    public synchronized boolean isLockedByPlayer(UUID playerUUID) {
        return lockedBy != null && lockedBy.equals(playerUUID);
    }

    /**
     * Takes a free lock or keeps one this player already holds; setChanged is needed because the
     * lock is saved with the block.
     */
    public synchronized boolean tryLock(UUID playerUUID) {
        if (lockedBy != null && !lockedBy.equals(playerUUID)) return false;
        lockedBy = playerUUID;
        setChanged();
        return true;
    }

    /**
     * Only the holder can release the lock; any other UUID returns false and changes nothing.
     */
    public synchronized boolean unlock(UUID playerUUID) {
        if (lockedBy != null && lockedBy.equals(playerUUID)) {
            lockedBy = null;
            setChanged();
            return true;
        }
        return false;
    }

    @Nullable
    public UUID getLockedBy() {
        return lockedBy;
    }

    // --- Cooldown de sonidos ---
    public synchronized boolean canPlaySound() {
        // Without a level there is no game time to measure against, so no sound.
        if (level == null) return false;
        long currentTime = level.getGameTime();
        // 10 ticks = 0.5 segundos (evita spam de sonidos)
        if (currentTime - lastSoundTime >= 10) {
            // The timestamp is shared by insertion and extraction sounds: with a sound at tick
            // 100, a call at 105 is refused and one at 110 plays.
            lastSoundTime = currentTime;
            return true;
        }
        return false;
    }

    // --- Sincronización cliente/servidor ---
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries) {
        // The client applies the packet through the same loading code used for saved data.
        CompoundTag tag = packet.getTag();
        if (tag != null) loadAdditional(tag, registries);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so it carries items, lock and sound time.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Reuses the full save format, so clients also see who holds the lock.
        saveAdditional(tag, registries);
        return tag;
    }

    // --- Serialización de datos ---
    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // Items are replaced only when the tag has them.
        if (tag.contains("Items")) itemHandler.deserializeNBT(registries, tag.getCompound("Items"));
        // A missing LockedBy means unlocked, so loading clears any earlier lock rather than
        // keeping it.
        if (tag.contains("LockedBy")) lockedBy = tag.getUUID("LockedBy");
        else lockedBy = null;

        // Cargar el timestamp de sonido
        if (tag.contains("LastSoundTime")) {
            // Without the key the current value stays.
            lastSoundTime = tag.getLong("LastSoundTime");
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put("Items", itemHandler.serializeNBT(registries));
        // No key is written when unlocked; loadAdditional reads the absence as null.
        if (lockedBy != null) tag.putUUID("LockedBy", lockedBy);

        // Guardar el timestamp de sonido
        tag.putLong("LastSoundTime", lastSoundTime);
    }

    // --- Tick: Efectos ---
    public static void tick(Level level, BlockPos pos, BlockState state, InfusionTableBlockEntity be) {
        // The server tick does nothing; only client particles are produced here.
        if (level.isClientSide) {
            InfusionTableBlock.spawnAmbientParticles(level, pos);
        }
        // Los sonidos se emiten al insertar o extraer gemas,
        // con cooldown para evitar spam (canPlaySound)
    }

    /**
     * Reproduce sonido cuando se inserta una gema
     */
    private void playGemInsertionSound() {
        // Sounds are played only from the server, with a null player so everyone nearby hears
        // them.
        if (level == null || level.isClientSide) return;
        if (!canPlaySound()) return; // Verificar cooldown
        
        level.playSound(
                null,
                worldPosition,
                SoundEvents.ENCHANTMENT_TABLE_USE,
                SoundSource.BLOCKS,
                0.85f,
                1.15f
        );
    }

    /**
     * Reproduce sonido cuando se extrae una gema
     */
    private void playGemExtractionSound() {
        if (level == null || level.isClientSide) return;
        if (!canPlaySound()) return; // Verificar cooldown
        
        level.playSound(
                null,
                worldPosition,
                SoundEvents.GRINDSTONE_USE,
                SoundSource.BLOCKS,
                0.8f,
                1.25f
        );
    }

    // --- Lógica principal ---
    public void performInfusion(Player player) {
        // Ignored on the client and for anyone who does not hold the lock.
        if (level == null || level.isClientSide) return;
        if (player == null || !isLockedByPlayer(player.getUUID())) return;

        ItemStack toolStack = itemHandler.getStackInSlot(SLOT_TOOL);
        ItemStack payment   = itemHandler.getStackInSlot(SLOT_AMETHYST);
        // Both a tool and a payment must be present before either operation runs.
        if (toolStack.isEmpty() || payment.isEmpty()) return;

        // Any of the three removers means extraction; any other payment goes to insertion.
        if (payment.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get()
                || payment.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get()
                || payment.getItem() == ModItems.NETHERITE_REMOVER_LEVEL_3.get()) {
            performExtraction(player);
        } else {
            performGemInsertion(player);
        }
    }

    private void performGemInsertion(Player player) {
        ItemStack toolStack = itemHandler.getStackInSlot(SLOT_TOOL);
        ItemStack amethyst  = itemHandler.getStackInSlot(SLOT_AMETHYST);

        // A tool without socket data gets initial data from its tier; a tool with no tier cannot
        // take runes and nothing changes.
        SocketData data = toolStack.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null) {
            SocketData.ToolSocketTier tier = SocketTierHelper.getTier(toolStack);
            if (tier == null) return;
            data = SocketData.initial(tier);
            toolStack.set(ModDataComponents.SOCKET_DATA.get(), data);
            // Writing the stack back fires onContentsChanged, so the new component is saved and
            // synced.
            itemHandler.setStackInSlot(SLOT_TOOL, toolStack);
        }

        List<ItemStack> gemsToInsert = new ArrayList<>();
        for (int i = SLOT_GEM_START; i <= SLOT_GEM_END; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            // Each non-empty rune slot counts once whatever its stack size, so a slot with three
            // runes adds a single gem.
            if (!stack.isEmpty() && stack.getItem() instanceof RuneItem) gemsToInsert.add(stack.copy());
        }
        if (gemsToInsert.isEmpty()) return;

        // Free sockets are socketsUsed minus gems already set: with 3 used and 1 gem, 2 are free,
        // so three filled rune slots abort the whole insertion.
        int emptySockets = data.socketsUsed() - data.gemIds().size();
        if (emptySockets < gemsToInsert.size()) return;

        // Counts the gems already on the tool per sub-family, for the limit check below.
        Map<String, Integer> currentSubFamilyCounts = new HashMap<>();
        for (String gemId : data.gemIds()) {
            String sub = GemHelper.getSubFamily(gemId);
            currentSubFamilyCounts.put(sub, currentSubFamilyCounts.getOrDefault(sub, 0) + 1);
        }

        Map<String, Integer> toAddSubFamilyCounts = new HashMap<>();
        List<String> newGemIds = new ArrayList<>();
        for (ItemStack gem : gemsToInsert) {
            String gemId = GemHelper.getGemId(gem);
            // A rune with no gem id is left out of the new gem list and the sub-family counts.
            if (gemId == null) continue;
            String sub = GemHelper.getSubFamily(gemId);
            toAddSubFamilyCounts.put(sub, toAddSubFamilyCounts.getOrDefault(sub, 0) + 1);
            newGemIds.add(gemId);
        }

        for (var entry : toAddSubFamilyCounts.entrySet()) {
            // Existing plus new per sub-family must stay within the limit: a tool with one twin
            // gem plus two more twins gives 3 > 2, and nothing is inserted.
            if (currentSubFamilyCounts.getOrDefault(entry.getKey(), 0) + entry.getValue() > getSubFamilyLimit(entry.getKey()))
                return;
        }

        // One payment item per filled rune slot; too few aborts before anything is changed.
        int requiredAmethyst = gemsToInsert.size();
        if (amethyst.getCount() < requiredAmethyst) return;

        List<String> updatedGems = new ArrayList<>(data.gemIds());
        updatedGems.addAll(newGemIds);
        // Socket counts are kept; only the gem list grows.
        SocketData newData = new SocketData(data.baseSockets(), data.maxSockets(), data.socketsUsed(), updatedGems);
        toolStack.set(ModDataComponents.SOCKET_DATA.get(), newData);
        itemHandler.setStackInSlot(SLOT_TOOL, toolStack);

        // One rune a slot was inserted, so one is taken from each slot; the rest of a stack stays.
        for (int i = SLOT_GEM_START; i <= SLOT_GEM_END; i++) {
            if (itemHandler.getStackInSlot(i).getItem() instanceof RuneItem)
                itemHandler.extractItem(i, 1, false);
        }

        // The stack is shrunk in place and then set again so the handler registers the change.
        amethyst.shrink(requiredAmethyst);
        if (amethyst.isEmpty()) itemHandler.setStackInSlot(SLOT_AMETHYST, ItemStack.EMPTY);
        else itemHandler.setStackInSlot(SLOT_AMETHYST, amethyst);

        // Play sound when gems are actually inserted
        playGemInsertionSound();

        setChanged();
        // Final sync so clients see the tool, runes and payment together.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    private void performExtraction(Player player) {
        ItemStack toolStack = itemHandler.getStackInSlot(SLOT_TOOL);
        ItemStack remover   = itemHandler.getStackInSlot(SLOT_AMETHYST);

        SocketData data = toolStack.get(ModDataComponents.SOCKET_DATA.get());
        // A tool with no socket data or no gems is left alone and no remover is used.
        if (data == null || !data.hasGems()) return;

        int penalty = 0;
        // Gold gives penalty 2, diamond 1, and netherite keeps 0.
        if (remover.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get()) penalty = 2;
        else if (remover.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get()) penalty = 1;

        List<ItemStack> extractedGems = new ArrayList<>();
        for (String gemId : data.gemIds()) {
            // A null penalised id or an empty item means that gem yields nothing.
            String penalizedId = GemHelper.applyPenalty(gemId, penalty);
            if (penalizedId != null) {
                ItemStack gemStack = GemHelper.gemIdToItem(penalizedId);
                if (!gemStack.isEmpty()) extractedGems.add(gemStack);
            }
        }

        // All gems are cleared; base, max and used socket counts are unchanged.
        SocketData newData = new SocketData(data.baseSockets(), data.maxSockets(), data.socketsUsed(), List.of());
        toolStack.set(ModDataComponents.SOCKET_DATA.get(), newData);
        itemHandler.setStackInSlot(SLOT_TOOL, toolStack);

        // Colocar las gemas en slots libres; las que no caben se sueltan sobre la mesa
        int slotIndex = SLOT_GEM_START;
        for (ItemStack gem : extractedGems) {
            // Once past slot 9, the remaining gems spawn as item entities centred just above the
            // table.
            if (slotIndex > SLOT_GEM_END) {
                level.addFreshEntity(new ItemEntity(
                        level, worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5, gem));
                continue;
            }
            while (slotIndex <= SLOT_GEM_END && !itemHandler.getStackInSlot(slotIndex).isEmpty()) slotIndex++;
            if (slotIndex <= SLOT_GEM_END) {
                itemHandler.setStackInSlot(slotIndex, gem);
                slotIndex++;
            } else {
                level.addFreshEntity(new ItemEntity(
                        level, worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5, gem));
            }
        }

        // Play sound when gems are extracted
        playGemExtractionSound();

        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    /**
     * A sub-family without a category, or with an unknown one, gets limit 0, so any gem of it
     * blocks insertion.
     */
    private int getSubFamilyLimit(String subFamily) {
        String cat = GemHelper.CATEGORY_MAP.get(subFamily);
        if (cat == null) return 0;
        return switch (cat) {
            case "apex" -> 1;
            case "twin" -> 2;
            case "wild" -> 3;
            default -> 0;
        };
    }
}
