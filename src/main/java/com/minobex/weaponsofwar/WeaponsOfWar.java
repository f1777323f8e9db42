/*
 * Serves as the mod's common entry point: it hooks the item, entity and trigger registers and the
 * config onto the mod event bus. It also adds the mod's weapons to the vanilla Combat tab and its
 * handle and pole components to the Ingredients tab. Weapons are placed by category from
 * WEAPON_CATEGORY_ORDER, matched by item-name suffix against the ModItems.WEAPONS map.
 */
package com.minobex.weaponsofwar;

import com.minobex.weaponsofwar.advancement.ModTriggers;
import com.minobex.weaponsofwar.item.ModEntities;
import com.minobex.weaponsofwar.item.ModItems;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(WeaponsOfWar.MOD_ID)
public class WeaponsOfWar {
    public static final String MOD_ID = "weaponsofwar";

    // Display order of weapons in the Combat creative tab, grouped by category.
    public static final List<List<String>> WEAPON_CATEGORY_ORDER = List.of(
            List.of("longsword", "greatsword", "katana", "rapier"),           // blades
            List.of("halberd", "scythe", "maul", "tetsubo", "pike", "morning_star", "glaive", "sodegarami"), // two-handed + reach
            List.of("war_pick", "battle_axe", "mallet", "combat_shovel", "sickle"),                      // versatile
            List.of("javelin", "tomahawk", "boomerang", "dagger", "kunai"),          // throwables
            List.of("tekko", "knuckleduster", "nunchaku", "sai")            // hand weapons
    );

    /**
     * Each DeferredRegister must be attached to the mod bus here during construction, or its
     * holders are never filled and any later get() call on them fails.
     */
    public WeaponsOfWar(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModTriggers.TRIGGERS.register(modEventBus);
        modEventBus.addListener(this::addCreative);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Reading the config inside the listener means the flag's value at tab-build time decides
        // the result, which is why the option asks for a restart.
        if (!Config.ENABLE_CREATIVE_TAB_INJECTION.get()) return;
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            // The anchor moves forward after each insert, so weapons form one chain after the
            // shield in category order, then type order. Types in the same category keep the
            // list's order. Example: every "_longsword" item lands before every "_greatsword"
            // item.
            ItemStack anchor = new ItemStack(Items.SHIELD);
            for (List<String> categoryWeapons : WEAPON_CATEGORY_ORDER) {
                for (String type : categoryWeapons) {
                    // Every weapon entry is scanned for every type; items of one type appear in
                    // the map's iteration order.
                    for (var entry : ModItems.WEAPONS.entrySet()) {
                        if (!matchesType(entry.getKey(), type)) continue;
                        ItemStack stack = new ItemStack(entry.getValue().get());
                        event.insertAfter(anchor, stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
                        anchor = stack;
                    }
                }
            }
        } else if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            ItemStack anchor = new ItemStack(Items.STICK);
            ItemStack handle = new ItemStack(ModItems.HANDLE.get());
            ItemStack pole = new ItemStack(ModItems.POLE.get());
            // Pole is inserted after handle, not after the stick, so the result reads stick,
            // handle, pole.
            event.insertAfter(anchor, handle, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            event.insertAfter(handle, pole, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    // Matches item names of the form "{material}_{type}".
    private static boolean matchesType(String itemName, String type) {
        // Example: "iron_war_pick" ends with "_war_pick", so it matches the type "war_pick".
        return itemName.endsWith("_" + type);
    }
}
