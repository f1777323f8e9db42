// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: a tab's stacks, open to insertion.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
        this.tabKey = tabKey;
        this.entries = entries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    /** Inserts right after the entry holding the same item as existingEntry. */
    public void insertAfter(ItemStack existingEntry, ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        // Visibility is ignored here, and entries match by item alone, while NeoForge's event also
        // compares data components.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getItem() == existingEntry.getItem()) {
                entries.add(i + 1, newEntry);
                return;
            }
        }
        throw new IllegalStateException("Itemstack " + existingEntry + " does not exist in tab's list");
    }
}
