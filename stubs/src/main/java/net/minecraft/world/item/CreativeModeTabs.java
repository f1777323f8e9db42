// Stand-in for Minecraft's CreativeModeTabs: the Combat and Ingredients tabs and their vanilla items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("combat"));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("ingredients"));
    /**
     * Each tab holds only the few items listed below, far fewer than the game's Combat and
     * Ingredients tabs.
     */
    public static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();

    static {
        List<Item> combat = new ArrayList<>(List.of(Items.WOODEN_SWORD, Items.STONE_SWORD, Items.COPPER_SWORD, Items.IRON_SWORD,
                Items.GOLDEN_SWORD, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD, Items.WOODEN_AXE, Items.STONE_AXE, Items.COPPER_AXE,
                Items.IRON_AXE, Items.GOLDEN_AXE, Items.DIAMOND_AXE, Items.NETHERITE_AXE));
        combat.addAll(List.of(Items.TRIDENT, Items.MACE, Items.SHIELD, Items.BOW, Items.ARROW));
        TABS.put(COMBAT, new CreativeModeTab(combat));
        TABS.put(INGREDIENTS, new CreativeModeTab(List.of(Items.FLINT, Items.STICK, Items.FEATHER)));
    }
}
