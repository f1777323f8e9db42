// Stand-in for Minecraft's CreativeModeTab: the stacks it displays, in order.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class CreativeModeTab {
    private final List<Item> vanillaItems;
    private final List<ItemStack> displayItems = new ArrayList<>();

    public CreativeModeTab(List<Item> vanillaItems) {
        this.vanillaItems = vanillaItems;
    }

    /** The vanilla stacks, before any mod inserts its own. */
    public List<ItemStack> vanillaStacks() {
        return new ArrayList<>(vanillaItems.stream().map(ItemStack::new).toList());
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }
}
