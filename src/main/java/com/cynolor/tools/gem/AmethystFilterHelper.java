/*
 * Stores, reads and applies per-tool block filters kept as a list of block id strings inside the
 * tool's CustomData. The number of usable slots comes from the tier of the first Amethyst rune
 * found in the tool's SocketData: mythic 6, legendary 3, epic 1, and 0 otherwise. allows and
 * canToolBreakBlock decide whether a broken block passes the filter. setFilterBlock and
 * clearFilterSlot rewrite the stored list through setFilterId, which always trims it to the
 * current slot count. All stored ids are lowercased and trimmed on both read and write, so
 * comparisons ignore case and spaces.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.ToolAbilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lógica compartida para los filtros de la Amethyst Filter Ability.
 *
 * Cada herramienta guarda una lista de IDs de bloque en su CustomData:
 * - hasta 6 entradas, según el tier de la runa Amethyst
 * - valores vacíos: ""
 * - valores con contenido: "modid:bloque"
 */
public final class AmethystFilterHelper {
    /**
     * Key of the string list inside the tool's CustomData compound; an absent key means no filters
     * at all.
     */
    private static final String FILTER_TAG = "ZRTAmethystFilters";
    public static final int MAX_FILTER_SLOTS = 6;

    private AmethystFilterHelper() {
    }

    /**
     * Allows everything when there is no tool or state, the ability is off, no slot is unlocked,
     * no filter is stored, or the block has no id. Otherwise a block passes only if its id matches
     * one of the usable entries.
     */
    public static boolean allows(ItemStack tool, BlockState state) {
        if (tool == null || tool.isEmpty() || state == null) return true;
        if (!ToolAbilityHelper.isEnabled(tool, "amethyst")) return true;

        int slotCount = getFilterSlotCount(tool);
        if (slotCount <= 0) return true;

        List<String> filters = getFilterIds(tool);
        if (filters.isEmpty()) return true;

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (blockId == null) return true;
        String targetId = blockId.toString();

        // Only the first min(slotCount, stored) entries count. For example, a legendary tool
        // holding six entries left over from a mythic rune checks just the first three.
        for (int i = 0; i < Math.min(slotCount, filters.size()); i++) {
            String filter = normalize(filters.get(i));
            if (!filter.isEmpty() && filter.equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the block's default state only, so a filter candidate is judged without regard to any
     * other state the block can take.
     */
    public static boolean canFilterBlockForTool(ItemStack tool, ItemStack candidate) {
        if (tool == null || tool.isEmpty()) return false;
        if (candidate == null || candidate.isEmpty()) return false;
        if (!(candidate.getItem() instanceof BlockItem blockItem)) return false;

        Block block = blockItem.getBlock();
        if (block == Blocks.AIR) return false;
        BlockState state = block.defaultBlockState();
        return canToolBreakBlock(tool, state);
    }

    /**
     * For recognised tool types this checks only the block's mineable tag, not the tool's material
     * tier. Any pickaxe therefore passes for every block in the pickaxe tag.
     */
    public static boolean canToolBreakBlock(ItemStack tool, BlockState state) {
        if (tool == null || tool.isEmpty() || state == null) return false;

        ToolType type = getToolType(tool);
        if (type == null) {
            // Otras herramientas: se usa el test directo de la herramienta.
            return tool.isCorrectToolForDrops(state);
        }

        return switch (type) {
            case PICKAXE -> state.is(BlockTags.MINEABLE_WITH_PICKAXE);
            case AXE -> state.is(BlockTags.MINEABLE_WITH_AXE);
            case SHOVEL -> state.is(BlockTags.MINEABLE_WITH_SHOVEL);
            case HOE -> state.is(BlockTags.MINEABLE_WITH_HOE);
        };
    }

    /**
     * Returns null for empty stacks, non-block items and air, so callers must handle a missing id.
     */
    public static ResourceLocation getBlockIdFromStack(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        if (!(stack.getItem() instanceof BlockItem blockItem)) return null;

        Block block = blockItem.getBlock();
        if (block == Blocks.AIR) return null;
        return BuiltInRegistries.BLOCK.getKey(block);
    }

    /**
     * A malformed stored id makes parse throw, and the exception is caught and turned into an
     * empty stack. An id that resolves to air, or a block without an item form, also gives an
     * empty stack.
     */
    public static ItemStack getDisplayStack(ItemStack tool, int slotIndex) {
        String id = getFilterIdAt(tool, slotIndex);
        if (id.isEmpty()) return ItemStack.EMPTY;

        try {
            ResourceLocation blockId = ResourceLocation.parse(id);
            Block block = BuiltInRegistries.BLOCK.get(blockId);
            if (block == Blocks.AIR) return ItemStack.EMPTY;
            Item item = block.asItem();
            if (item == null || item == Items.AIR) return ItemStack.EMPTY;
            ItemStack display = new ItemStack(item);
            display.setCount(1);
            return display;
        } catch (Exception ignored) {
            return ItemStack.EMPTY;
        }
    }

    /**
     * Out-of-range indexes and indexes past the end of the stored list both read as an empty
     * entry.
     */
    public static String getFilterIdAt(ItemStack tool, int slotIndex) {
        if (slotIndex < 0 || slotIndex >= MAX_FILTER_SLOTS) return "";
        List<String> filters = getFilterIds(tool);
        if (slotIndex >= filters.size()) return "";
        return normalize(filters.get(slotIndex));
    }

    /**
     * Reads a copy of the custom data and returns at most MAX_FILTER_SLOTS normalized entries.
     * When the tag is absent it returns an immutable empty list.
     */
    public static List<String> getFilterIds(ItemStack tool) {
        if (tool == null || tool.isEmpty()) return Collections.emptyList();
        CustomData customData = tool.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        if (!tag.contains(FILTER_TAG, Tag.TAG_LIST)) return Collections.emptyList();

        ListTag listTag = tag.getList(FILTER_TAG, Tag.TAG_STRING);
        List<String> result = new ArrayList<>();
        int limit = Math.min(MAX_FILTER_SLOTS, listTag.size());
        for (int i = 0; i < limit; i++) {
            result.add(normalize(listTag.getString(i)));
        }
        return result;
    }

    /**
     * Writes only into an unlocked slot: with an epic rune (1 slot), a request for index 2 is
     * ignored.
     */
    public static void setFilterBlock(ItemStack tool, int slotIndex, ResourceLocation blockId) {
        if (tool == null || tool.isEmpty()) return;
        if (slotIndex < 0 || slotIndex >= MAX_FILTER_SLOTS) return;
        if (blockId == null) return;

        int slotCount = getFilterSlotCount(tool);
        if (slotIndex >= slotCount) return;

        setFilterId(tool, slotIndex, blockId.toString());
    }

    /**
     * No slot-count check is made here, but setFilterId still trims the written list to the
     * unlocked slots.
     */
    public static void clearFilterSlot(ItemStack tool, int slotIndex) {
        if (tool == null || tool.isEmpty()) return;
        if (slotIndex < 0 || slotIndex >= MAX_FILTER_SLOTS) return;
        setFilterId(tool, slotIndex, "");
    }

    /**
     * Rebuilds the whole list and writes a fresh CustomData, because copyTag returns a copy that
     * would otherwise be discarded.
     */
    private static void setFilterId(ItemStack tool, int slotIndex, String id) {
        CustomData customData = tool.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();

        List<String> current = new ArrayList<>(getFilterIds(tool));
        // Pads the list with empty strings so that set(slotIndex) cannot go out of bounds.
        while (current.size() <= slotIndex && current.size() < MAX_FILTER_SLOTS) {
            current.add("");
        }
        current.set(slotIndex, normalize(id));

        int slotCount = getFilterSlotCount(tool);
        // The written list is cut to the unlocked slot count, so lowering the rune tier drops the
        // higher entries on the next write. Likewise a value set at an index past the count is
        // lost.
        int max = Math.min(MAX_FILTER_SLOTS, Math.max(0, slotCount));

        ListTag listTag = new ListTag();
        boolean any = false;
        for (int i = 0; i < max; i++) {
            String value = i < current.size() ? normalize(current.get(i)) : "";
            if (!value.isEmpty()) any = true;
            listTag.add(StringTag.valueOf(value));
        }

        // When every kept entry is empty, the key is removed instead of storing a list of blanks.
        if (any) {
            tag.put(FILTER_TAG, listTag);
        } else {
            tag.remove(FILTER_TAG);
        }

        tool.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Rare, common and missing runes all map to 0 slots, which disables filtering in allows and in
     * the break handler.
     */
    public static int getFilterSlotCount(ItemStack tool) {
        return switch (getAmethystTier(tool)) {
            case "mythic" -> 6;
            case "legendary" -> 3;
            case "epic" -> 1;
            default -> 0;
        };
    }

    /**
     * The first gem id containing amethyst_rune that also names a tier decides the result, and
     * mythic is tested first. A rune id with no known tier word is skipped, and the search
     * continues with the next gem.
     */
    public static String getAmethystTier(ItemStack tool) {
        if (tool == null || tool.isEmpty()) return "";
        SocketData data = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (data == null || !data.hasGems()) return "";

        for (String gemId : data.gemIds()) {
            if (gemId == null) continue;
            String clean = gemId.toLowerCase(Locale.ROOT);
            if (!clean.contains("amethyst_rune")) continue;
            if (clean.contains("mythic")) return "mythic";
            if (clean.contains("legendary")) return "legendary";
            if (clean.contains("epic")) return "epic";
            if (clean.contains("rare")) return "rare";
            if (clean.contains("common")) return "common";
        }
        return "";
    }

    /**
     * Item class or vanilla tool tag wins first. After that the registry path is matched by
     * substring, and the order matters because a path containing pickaxe also contains axe.
     */
    private static ToolType getToolType(ItemStack tool) {
        Item item = tool.getItem();
        if (item instanceof PickaxeItem || tool.is(net.minecraft.tags.ItemTags.PICKAXES)) return ToolType.PICKAXE;
        if (item instanceof AxeItem || tool.is(net.minecraft.tags.ItemTags.AXES)) return ToolType.AXE;
        if (item instanceof ShovelItem || tool.is(net.minecraft.tags.ItemTags.SHOVELS)) return ToolType.SHOVEL;
        if (item instanceof HoeItem || tool.is(net.minecraft.tags.ItemTags.HOES)) return ToolType.HOE;

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return null;
        String path = id.getPath().toLowerCase(Locale.ROOT);

        if (path.contains("pickaxe") || path.contains("pick")) return ToolType.PICKAXE;
        if (path.contains("shovel")) return ToolType.SHOVEL;
        if (path.contains("hoe")) return ToolType.HOE;
        if (path.contains("axe")) return ToolType.AXE;
        // Multitool: usa el filtro de pico.
        if (path.contains("multitool")) return ToolType.PICKAXE;
        return null;
    }

    /**
     * Null becomes an empty string, so callers can treat null and blank entries alike.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private enum ToolType {
        PICKAXE,
        AXE,
        SHOVEL,
        HOE
    }
}
