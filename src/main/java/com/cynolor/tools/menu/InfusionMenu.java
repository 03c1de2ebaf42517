/*
 * Builds the container for one infusion table at a fixed position: a tool slot, a payment slot and
 * eight rune slots backed by the table's item handler, followed by the player's 36 inventory
 * slots. The slot constants mirror the order in which the constructor adds slots, and both
 * shift-click routing and the item getters index `slots` through them. On the server the slots
 * edit the block entity's own handler; on the client they sit on a blank handler of the same size,
 * which the container sync fills. Closing the menu releases the table's lock for that player.
 */
package com.cynolor.tools.menu;

import com.cynolor.tools.blockentity.InfusionTableBlockEntity;
import com.cynolor.tools.item.RuneItem;
import com.cynolor.tools.registry.ModBlocks;
import com.cynolor.tools.registry.ModItems;
import com.cynolor.tools.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class InfusionMenu extends AbstractContainerMenu {
    /**
     * Menu slot indices. Tool is 0, payment is 1, runes are 2 through 9 inclusive, matching the
     * handler indices passed in the constructor.
     */
    public static final int SLOT_TOOL = 0;
    public static final int SLOT_AMETHYST = 1;
    public static final int SLOT_GEM_START = 2;
    public static final int SLOT_GEM_END = 9;

    /**
     * Inclusive range: 27 storage slots at 10–36, then 9 hotbar slots at 37–45.
     */
    public static final int PLAYER_INV_START = 10;
    public static final int PLAYER_INV_END = 45;

    /**
     * Position-bound access that `stillValid` uses to check the block type and the player's
     * distance.
     */
    private final ContainerLevelAccess access;
    private final Player player;
    private final BlockPos tablePos;

    /**
     * Takes only stacks that the table's own tool check accepts, so the menu and the block entity
     * share one rule.
     */
    private static class ToolSlot extends SlotItemHandler {
        public ToolSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return InfusionTableBlockEntity.isValidTool(stack);
        }
    }

    private static class PaymentSlot extends SlotItemHandler {
        /**
         * Matches the condensed amethyst by registry id instead of an item reference, and also
         * accepts the three remover items.
         */
        private static final ResourceLocation AMETHYST_ID = ResourceLocation.fromNamespaceAndPath("zandercore", "condensed_amethyst");
        
        public PaymentSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            if (AMETHYST_ID.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                return true;
            }
            return stack.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get() ||
                   stack.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get() ||
                   stack.getItem() == ModItems.NETHERITE_REMOVER_LEVEL_3.get();
        }
    }

    /**
     * Takes any `RuneItem`; whether the runes fit together is checked only when infusing.
     */
    private static class GemSlot extends SlotItemHandler {
        public GemSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.getItem() instanceof RuneItem;
        }
    }

    /**
     * Client-side factory: the opening buffer carries just the table position.
     */
    public InfusionMenu(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(id, playerInv, buf.readBlockPos());
    }

    public InfusionMenu(int id, Inventory playerInv, BlockPos pos) {
        super(ModMenuTypes.INFUSION_MENU.get(), id);
        this.player = playerInv.player;
        // Stored as an immutable copy so a mutable position passed in cannot move the menu to
        // another table.
        this.tablePos = pos.immutable();
        this.access = ContainerLevelAccess.create(playerInv.player.level(), tablePos);
        
        IItemHandler handler = getHandlerFromAccess(playerInv, tablePos);

        // The order of `addSlot` calls fixes the menu indices, so it must stay in step with the
        // constants above.
        this.addSlot(new ToolSlot(handler, 0, 103, 32));
        this.addSlot(new PaymentSlot(handler, 1, 13, 13));
        
        this.addSlot(new GemSlot(handler, 2, 53, 58));
        this.addSlot(new GemSlot(handler, 3, 78, 58));
        this.addSlot(new GemSlot(handler, 4, 103, 58));
        this.addSlot(new GemSlot(handler, 5, 128, 58));
        this.addSlot(new GemSlot(handler, 6, 153, 58));

        this.addSlot(new GemSlot(handler, 7, 78, 80));
        this.addSlot(new GemSlot(handler, 8, 103, 80));
        this.addSlot(new GemSlot(handler, 9, 128, 80));

        // Inventory index `col + row*9 + 9` skips the hotbar (0–8). For example, row 2, col 8
        // gives inventory slot 35, drawn at x=172, y=162.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInv, col + row * 9 + 9, 28 + col * 18, 126 + row * 18));
            }
        }

        // Hotbar slots 0–8 sit at y=184, with a wider gap below the storage rows.
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInv, col, 28 + col * 18, 184));
        }
    }

    /**
     * Only the server reads the block entity. The client, or a server with no table at `pos`, gets
     * a fresh handler with `SLOT_COUNT` slots, so slot construction never sees null.
     */
    private IItemHandler getHandlerFromAccess(Inventory playerInv, BlockPos pos) {
        if (!playerInv.player.level().isClientSide) {
            BlockEntity be = playerInv.player.level().getBlockEntity(pos);
            if (be instanceof InfusionTableBlockEntity infusionBE) {
                return infusionBE.getItemHandler();
            }
        }
        return new ItemStackHandler(InfusionTableBlockEntity.SLOT_COUNT);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            ItemStack result = stackInSlot.copy();
            
            // Table slots move into the player range in reverse, so the hotbar is filled from slot
            // 45 backwards first.
            if (index < PLAYER_INV_START) {
                if (!this.moveItemStackTo(stackInSlot, PLAYER_INV_START, PLAYER_INV_END + 1, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Player stacks try the tool slot, then payment, then the runes. Each slot's
                // `mayPlace` decides acceptance, so a rune skips the first two slots.
                if (!this.moveItemStackTo(stackInSlot, SLOT_TOOL, SLOT_TOOL + 1, false)) {
                    if (!this.moveItemStackTo(stackInSlot, SLOT_AMETHYST, SLOT_AMETHYST + 1, false)) {
                        if (!this.moveItemStackTo(stackInSlot, SLOT_GEM_START, SLOT_GEM_END + 1, false)) {
                            return ItemStack.EMPTY;
                        }
                    }
                }
            }
            
            if (stackInSlot.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // If no items moved, returning EMPTY tells the caller the quick move did nothing.
            if (stackInSlot.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTake(player, stackInSlot);
            return result;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Lock release runs only on the server, where the block entity holds the lock; the client
        // copy has no lock to clear.
        if (player == null || player.level().isClientSide) return;
        
        BlockEntity be = player.level().getBlockEntity(tablePos);
        if (be instanceof InfusionTableBlockEntity table) {
            table.unlock(player.getUUID());
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu when the block at `tablePos` is no longer an infusion table or the
        // player has moved out of range.
        return stillValid(this.access, player, ModBlocks.INFUSION_TABLE.get());
    }

    public ItemStack getToolItem() {
        return this.slots.get(SLOT_TOOL).getItem();
    }

    public ItemStack getAmethystItem() {
        return this.slots.get(SLOT_AMETHYST).getItem();
    }

    public ItemStack getGemItem(int gemIndex) {
        // `gemIndex` counts from 0 within the rune slots, so 0–7 maps to menu slots 2–9, and
        // anything else yields EMPTY.
        if (gemIndex < 0 || gemIndex > 7) return ItemStack.EMPTY;
        return this.slots.get(SLOT_GEM_START + gemIndex).getItem();
    }

    public BlockPos getTablePos() {
        return tablePos;
    }

    /**
     * Lets a packet handler confirm that the open menu belongs to the table the packet names.
     */
    public boolean isForTable(BlockPos pos) {
        return this.tablePos.equals(pos);
    }
}
