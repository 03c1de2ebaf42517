// Stand-in: NeoForge BuildCreativeModeTabContentsEvent, written from the mod's calls (not the real API).
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posted on each mod bus once per creative tab while the tab's contents are built. The host
 * fills the tab's own items first (accept), then posts; listeners add or insert relative to
 * entries already there. getEntries() is the resulting ordered content.
 */
public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    /** One stack shown in the tab, and where it shows. */
    public record Entry(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
    }

    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<Entry> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /** The tab's entries in display order (read-only view). */
    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public void accept(ItemStack stack) {
        accept(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
    }

    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        checkNew(stack);
        entries.add(new Entry(stack, visibility));
    }

    /** Puts newEntry right before the entry matching existingEntry (same item and components). */
    public void insertBefore(ItemStack existingEntry, ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        int at = indexOfExisting(existingEntry);
        checkNew(newEntry);
        entries.add(at, new Entry(newEntry, visibility));
    }

    private int indexOfExisting(ItemStack stack) {
        int at = indexOf(stack);
        if (at < 0) {
            throw new IllegalArgumentException("Creative tab " + tabKey + " has no entry " + stack);
        }
        return at;
    }

    private void checkNew(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty stack in creative tab " + tabKey);
        }
        if (indexOf(stack) >= 0) {
            throw new IllegalStateException("Creative tab " + tabKey + " already holds " + stack);
        }
    }

    private int indexOf(ItemStack stack) {
        for (int i = 0; i < entries.size(); i++) {
            if (ItemStack.isSameItemSameComponents(entries.get(i).stack(), stack)) {
                return i;
            }
        }
        return -1;
    }
}
