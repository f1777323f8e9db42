/*
 * Checks the mod's enchantment blocking and zombie arming. It posts anvil and spawn events, calls
 * the enchant command, and then calls WeaponEnchantRules.isInvalid directly for each rule. Helpers
 * turn weapon ids into items, build enchanted stacks from key/level pairs and run one anvil update
 * through the event bus. The spawn helper picks a seed whose first float meets a roll condition,
 * which steers the arming without changing its chance. The config switch is restored in a finally
 * block.
 */
package com.minobex.weaponsofwar.enchant;

import static org.junit.jupiter.api.Assertions.*;

import com.minobex.weaponsofwar.Config;
import com.minobex.weaponsofwar.item.ModItems;
import com.minobex.weaponsofwar.item.WeaponItem;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.LongStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.EnchantCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnchantAndSpawnTest {
    /**
     * One level for the whole class. Each spawn call replaces its random source and difficulty.
     */
    static ServerLevel level;

    @BeforeAll
    static void load() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        level = new ServerLevel();
    }

    static Holder<Enchantment> h(ResourceKey<Enchantment> key) { return Enchantments.holder(key); }

    static Item item(String id) { return ModItems.WEAPONS.get(id).get(); }

    /**
     * The arguments alternate key and level, for example (SHARPNESS, 2, LOYALTY, 3). An odd count
     * fails on the missing level.
     */
    static ItemStack stack(Item item, Object... enchants) {
        ItemStack stack = new ItemStack(item);
        for (int i = 0; i < enchants.length; i += 2) stack.enchant(h((ResourceKey<Enchantment>) enchants[i]), (Integer) enchants[i + 1]);
        return stack;
    }

    /**
     * The result is whatever the listeners left as output: the same stack, a new one, or EMPTY.
     */
    static ItemStack anvil(ItemStack left, ItemStack right, ItemStack output) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, output, null);
        NeoForge.EVENT_BUS.post(event);
        return event.getOutput();
    }

    /**
     * True means the rules refuse that enchantment on that weapon. A non-weapon id fails the cast.
     */
    static boolean blocked(ResourceKey<Enchantment> key, String weapon) {
        return WeaponEnchantRules.isInvalid(h(key), (WeaponItem) item(weapon));
    }

    // Job 20: the anvil strips blocked enchantments from a weapon output; a useless book clears it.
    @Test
    void anvilStripsBlockedEnchantments() {
        Item boomerang = item("iron_boomerang");
        ItemStack left = stack(boomerang, Enchantments.SHARPNESS, 2);
        ItemStack output = stack(boomerang, Enchantments.LOYALTY, 3, Enchantments.SHARPNESS, 2);
        // A new stack comes back with loyalty removed and sharpness 2 kept, while the original
        // output still holds loyalty 3. So the listener copies the output rather than editing it.
        ItemStack out = anvil(left, new ItemStack(boomerang), output);
        assertNotSame(output, out);
        assertSame(boomerang, out.getItem());
        ItemEnchantments ench = out.get(DataComponents.ENCHANTMENTS);
        assertEquals(1, ench.entrySet().size());
        assertEquals(2, ench.getLevel(h(Enchantments.SHARPNESS)));
        assertEquals(3, output.get(DataComponents.ENCHANTMENTS).getLevel(h(Enchantments.LOYALTY)));

        // Once loyalty is stripped, the output equals the left input, sharpness 2, so nothing is
        // gained and the result is EMPTY. With sharpness 3 the output still improves and is kept.
        assertSame(ItemStack.EMPTY, anvil(left, new ItemStack(Items.ENCHANTED_BOOK), output));
        ItemStack useful = anvil(left, new ItemStack(Items.ENCHANTED_BOOK), stack(boomerang, Enchantments.LOYALTY, 3, Enchantments.SHARPNESS, 3));
        assertEquals(0, useful.get(DataComponents.ENCHANTMENTS).getLevel(h(Enchantments.LOYALTY)));
        assertEquals(3, useful.get(DataComponents.ENCHANTMENTS).getLevel(h(Enchantments.SHARPNESS)));

        ItemStack sword = stack(Items.DIAMOND_SWORD, Enchantments.LOYALTY, 3);
        // A vanilla sword is not a mod weapon, so the same output instance returns untouched.
        assertSame(sword, anvil(new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.ENCHANTED_BOOK), sword));
        assertEquals(3, sword.get(DataComponents.ENCHANTMENTS).getLevel(h(Enchantments.LOYALTY)));
    }

    // Job 21: the mixin hook at the head of /enchant refuses a blocked enchantment for every target.
    @Test
    void enchantCommandRefusesBlockedEnchantment() {
        Zombie thrower = new Zombie(EntityType.ZOMBIE, level);
        Zombie swordsman = new Zombie(EntityType.ZOMBIE, level);
        thrower.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item("iron_boomerang")));
        swordsman.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item("iron_longsword")));
        CommandSourceStack source = new CommandSourceStack();
        // Neither target is enchanted, the call returns 0, and a single failure is recorded for
        // the whole call, not one per target.
        assertEquals(0, EnchantCommand.enchant(source, List.of(swordsman, thrower), h(Enchantments.LOYALTY), 1));
        assertEquals(1, source.failures.size());
        assertEquals("commands.enchant.failed.incompatible", source.failures.get(0).getString());
        assertFalse(swordsman.getMainHandItem().has(DataComponents.ENCHANTMENTS));
        assertFalse(thrower.getMainHandItem().has(DataComponents.ENCHANTMENTS));

        // Sharpness is allowed on both, so the count is 2 and no failure is added.
        assertEquals(2, EnchantCommand.enchant(source, List.of(swordsman, thrower), h(Enchantments.SHARPNESS), 4));
        assertEquals(4, thrower.getMainHandItem().get(DataComponents.ENCHANTMENTS).getLevel(h(Enchantments.SHARPNESS)));
        assertEquals(4, swordsman.getMainHandItem().get(DataComponents.ENCHANTMENTS).getLevel(h(Enchantments.SHARPNESS)));
        assertEquals(1, source.failures.size());
    }

    static Zombie spawn(Predicate<Float> roll, Difficulty difficulty, ItemStack held) {
        // Scans up to 1000 spread-out seeds for the first whose first nextFloat passes the roll.
        // orElseThrow fails the test if none does.
        long seed = LongStream.range(0, 1000).map(s -> s * 0x9E3779B97F4A7C15L).filter(s -> roll.test(RandomSource.create(s).nextFloat())).findFirst().orElseThrow();
        level.setRandom(RandomSource.create(seed));
        level.setDifficulty(difficulty);
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, held);
        // Posting this event is what runs the arming listener on the new zombie.
        NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(zombie, level));
        return zombie;
    }

    // Job 19: a low roll arms an unarmed zombie from its difficulty's pool; other cases leave it alone.
    @Test
    void zombieSpawnsArmed() {
        // A roll at or below 0.15 on hard arms the zombie with a diamond weapon of some type, at a
        // 0.05 drop chance.
        Zombie armed = spawn(f -> f <= 0.15f, Difficulty.HARD, ItemStack.EMPTY);
        Item held = armed.getMainHandItem().getItem();
        assertTrue(ModItems.WEAPON_TYPES.keySet().stream().anyMatch(t -> item("diamond_" + t) == held), String.valueOf(held));
        assertEquals(0.05f, armed.getDropChance(EquipmentSlot.MAINHAND));
        Zombie easy = spawn(f -> f <= 0.15f, Difficulty.EASY, ItemStack.EMPTY);
        Item easyHeld = easy.getMainHandItem().getItem();
        // On easy the pool is only wood, stone and copper weapons.
        assertTrue(ModItems.WEAPON_TYPES.keySet().stream().anyMatch(t -> List.of("wood", "stone", "copper").stream().anyMatch(m -> item(m + "_" + t) == easyHeld)));

        // A roll above 0.15 leaves the zombie unarmed.
        assertTrue(spawn(f -> f > 0.15f, Difficulty.HARD, ItemStack.EMPTY).getMainHandItem().isEmpty());
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        // A zombie that already holds something keeps that exact stack.
        assertSame(sword, spawn(f -> f <= 0.15f, Difficulty.HARD, sword).getMainHandItem());
        Config.ENABLE_ARMED_ZOMBIE_SPAWNS.set(false);
        try {
            // With the config off, even a winning roll leaves the zombie unarmed.
            assertTrue(spawn(f -> f <= 0.15f, Difficulty.HARD, ItemStack.EMPTY).getMainHandItem().isEmpty());
        } finally {
            Config.ENABLE_ARMED_ZOMBIE_SPAWNS.set(true);
        }
    }

    // WeaponEnchantRules: each block rule, and what stays allowed.
    @Test
    void enchantRules() {
        // Loyalty is refused on the boomerang but allowed on the javelin.
        assertTrue(blocked(Enchantments.LOYALTY, "iron_boomerang"));
        assertFalse(blocked(Enchantments.LOYALTY, "iron_javelin"));
        for (var key : List.of(Enchantments.RIPTIDE, Enchantments.IMPALING, Enchantments.CHANNELING)) {
            // Riptide, impaling and channeling are refused on the javelin but not on the
            // longsword.
            assertTrue(blocked(key, "iron_javelin"));
            assertFalse(blocked(key, "iron_longsword"));
        }
        // Knockback is refused on the halberd and sodegarami only. Sweeping edge is refused on the
        // greatsword only.
        assertTrue(blocked(Enchantments.KNOCKBACK, "iron_halberd"));
        assertTrue(blocked(Enchantments.KNOCKBACK, "iron_sodegarami"));
        assertFalse(blocked(Enchantments.KNOCKBACK, "iron_longsword"));
        assertTrue(blocked(Enchantments.SWEEPING_EDGE, "iron_greatsword"));
        assertFalse(blocked(Enchantments.SWEEPING_EDGE, "iron_longsword"));
        // Density is refused on the maul but not on the mallet.
        assertTrue(blocked(Enchantments.DENSITY, "iron_maul"));
        assertFalse(blocked(Enchantments.DENSITY, "iron_mallet"));
        // Wind burst is refused on all three of these, including the longsword.
        for (String w : List.of("iron_maul", "iron_mallet", "iron_longsword")) assertTrue(blocked(Enchantments.WIND_BURST, w));
        // Sharpness stays allowed on each weapon that some other rule restricts.
        for (String w : List.of("iron_boomerang", "iron_javelin", "iron_halberd", "iron_greatsword", "iron_maul"))
            assertFalse(blocked(Enchantments.SHARPNESS, w));
    }
}
