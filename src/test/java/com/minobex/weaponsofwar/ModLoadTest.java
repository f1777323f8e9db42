/*
 * Loads the mod once as a dedicated server, then checks what the load registered and how the
 * creative tabs are filled. The first test counts entries in the weaponsofwar namespace, compares
 * the trigger types in registration order, and compares the config keys. The second rebuilds the
 * expected combat-tab run from category order crossed with materials. It then turns tab injection
 * off, rebuilds the tabs and checks that no mod item remains.
 */
package com.minobex.weaponsofwar;

import static org.junit.jupiter.api.Assertions.*;

import com.minobex.weaponsofwar.item.ModEntities;
import com.minobex.weaponsofwar.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 3: the mod loads as the host loads it, and the creative tabs are built. */
class ModLoadTest {
    /**
     * Shared with the second test, which needs the container's event bus to rebuild the tabs.
     */
    static ModContainer mod;

    @BeforeAll
    static void load() throws Exception {
        // Runs once for the class, so both tests see the same registries and config values.
        mod = ModLoader.load(Dist.DEDICATED_SERVER);
    }

    /**
     * Maps stacks to their registry id strings so tab contents compare as plain lists.
     */
    private static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
    }

    @Test
    void loadsItemsEntityTriggersAndConfig() {
        long items = BuiltInRegistries.ITEM.entries().keySet().stream().filter(id -> id.getNamespace().equals("weaponsofwar")).count();
        // This counts every weaponsofwar item, so it exceeds the 182 WEAPONS entries by the
        // non-weapon items, such as the handle and pole checked in the ingredients tab below.
        assertEquals(184, items);
        assertEquals(182, ModItems.WEAPONS.size());
        assertNotNull(BuiltInRegistries.ITEM.getValue(net.minecraft.resources.Identifier.parse("weaponsofwar:netherite_sodegarami")));
        assertSame(ModEntities.THROWN_WEAPON.get(), BuiltInRegistries.ENTITY_TYPE.getValue(net.minecraft.resources.Identifier.parse("weaponsofwar:thrown_weapon")));
        // Comparing lists fixes the registration order as well as which triggers exist.
        assertEquals(List.of("weapon_kill", "sweep_kill", "deflect", "block_break", "anvil_enchant"),
                BuiltInRegistries.TRIGGER_TYPES.entries().keySet().stream().filter(id -> id.getNamespace().equals("weaponsofwar")).map(id -> id.getPath()).toList());
        // Only the first registered config is read, and its keys must appear in this order.
        assertEquals(List.of("enableCreativeTabInjection", "enableVanillaTraitTooltips", "enableArmedZombieSpawns"),
                mod.getConfigs().get(0).spec().getValues().stream().map(ModConfigSpec.ConfigValue::getPath).toList());
    }

    @Test
    void tabsFollowCategoryOrderAndConfig() {
        List<String> combat = ids(CreativeModeTabs.TABS.get(CreativeModeTabs.COMBAT).getDisplayItems());
        List<String> expected = new ArrayList<>();
        // Materials nest inside types, which nest inside categories. With materials iron and gold
        // and a category [dagger, sai], the run is iron_dagger, gold_dagger, iron_sai, gold_sai.
        for (List<String> category : WeaponsOfWar.WEAPON_CATEGORY_ORDER) {
            for (String type : category) {
                for (String material : ModItems.MATERIALS.keySet()) expected.add("weaponsofwar:" + material + "_" + type);
            }
        }
        // The weapon run must start right after the shield and be followed directly by the bow, so
        // nothing else may be injected between them.
        int shield = combat.indexOf("minecraft:shield");
        assertEquals(expected, combat.subList(shield + 1, shield + 1 + expected.size()));
        assertEquals("minecraft:bow", combat.get(shield + 1 + expected.size()));
        assertEquals(List.of("minecraft:flint", "minecraft:stick", "weaponsofwar:handle", "weaponsofwar:pole", "minecraft:feather"),
                ids(CreativeModeTabs.TABS.get(CreativeModeTabs.INGREDIENTS).getDisplayItems()));

        // The flag is left false after this test, so anything that runs later in the same JVM sees
        // injection disabled.
        Config.ENABLE_CREATIVE_TAB_INJECTION.set(false);
        // A rebuild is needed because the tabs were filled at load time while injection was still
        // on.
        ModLoader.buildCreativeTabs(mod.getEventBus());
        CreativeModeTabs.TABS.values().forEach(tab ->
                assertTrue(ids(tab.getDisplayItems()).stream().noneMatch(id -> id.startsWith("weaponsofwar:"))));
    }
}
