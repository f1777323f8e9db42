/*
 * Earns the mod's advancements end to end by attacking, ticking and posting events against a fresh
 * level. It then decodes each trigger's conditions from JSON and calls `matches` directly. The
 * `player` helper creates a new level in the static field, and `zombie` adds to whatever level is
 * current. Each test therefore calls `player` (or assigns `level`) before creating zombies.
 */
package com.minobex.weaponsofwar.advancement;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.minobex.weaponsofwar.item.ModItems;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AnvilCraftEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 18: the mod's advancements are earned through its triggers; the trigger rules. */
class AdvancementTest {
    /**
     * Replaced by every call to `player` and assigned directly in weaponKillRules.
     */
    static ServerLevel level;

    @BeforeAll
    static void load() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
    }

    /**
     * An id missing from WEAPONS makes the map lookup return null, and the following get() then
     * fails.
     */
    static ItemStack weapon(String id) {
        return new ItemStack(ModItems.WEAPONS.get(id).get());
    }

    /**
     * Advancement ids are all in the weaponsofwar namespace, so callers pass only the path.
     */
    static boolean earned(ServerPlayer player, String name) {
        return player.getAdvancements().getEarned().contains(Identifier.parse("weaponsofwar:" + name));
    }

    /**
     * A new level per call keeps entities from earlier tests out of the one being built.
     */
    static ServerPlayer player(String weapon) {
        level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        player.setItemSlot(EquipmentSlot.MAINHAND, weapon(weapon));
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Health 1 lets a single hit kill.
     */
    static Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.setPos(x, 0, z);
        zombie.setHealth(1);
        level.addFreshEntity(zombie);
        return zombie;
    }

    @Test // Job 18: a melee kill of an armed zombie earns En Garde; an unarmed one does not.
    void armedZombieKillEarnsEnGarde() {
        ServerPlayer player = player("iron_longsword");
        Zombie unarmed = zombie(1, 0);
        // The unarmed kill comes first so the assertion proves that a kill alone does not award En
        // Garde.
        player.attack(unarmed);
        assertFalse(unarmed.isAlive());
        assertFalse(earned(player, "en_garde"));
        Zombie armed = zombie(-1, 0);
        // The second zombie stands on the other side at x -1. Arming it is the only difference
        // from the first case.
        armed.setItemSlot(EquipmentSlot.MAINHAND, weapon("iron_dagger"));
        player.attack(armed);
        assertFalse(armed.isAlive());
        assertTrue(earned(player, "en_garde"));
    }

    @Test // Job 18: a sweep killing three in one swing earns Clean Sweep.
    void sweepOfThreeEarnsCleanSweep() {
        ServerPlayer player = player("iron_greatsword");
        player.setOnGround(true);
        // Forty ticks let the attack charge refill, and the player stands on the ground, so the
        // swing can sweep rather than hit one target.
        for (int i = 0; i < 40; i++) player.tick();
        Zombie target = zombie(1, 0);
        // Two neighbours one block either side in z, plus the target, make the three kills that
        // SweepKillTrigger requires by default.
        zombie(1, 1);
        zombie(1, -1);
        player.attack(target);
        assertTrue(level.getEntities().stream().filter(e -> e instanceof Zombie).noneMatch(e -> e.isAlive()));
        assertTrue(earned(player, "clean_sweep"));
    }

    @Test // Job 18: deflecting an arrow, breaking a block and an anvil enchant earn their advancements.
    void deflectBreakAndAnvilEarnTheirs() {
        ServerPlayer player = player("iron_sai");
        // The sai must be in use when the arrow arrives for the deflect to happen.
        player.startUsingItem(InteractionHand.MAIN_HAND);
        Arrow arrow = new Arrow(EntityType.ARROW, level);
        arrow.setPos(0, 1, 3);
        // Starting at z 3 and moving -1.5 per tick, the arrow reaches the player within two ticks.
        // A positive z velocity after three ticks shows it was sent back.
        arrow.setDeltaMovement(new Vec3(0, 0, -1.5));
        level.addFreshEntity(arrow);
        for (int i = 0; i < 3; i++) level.tick();
        assertTrue(arrow.getDeltaMovement().z > 0);
        assertTrue(earned(player, "return_to_sender"));

        // Checked false first, so the event below is what awards it.
        assertFalse(earned(player, "breaking_ground"));
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(Blocks.STONE.defaultBlockState(), player));
        assertTrue(earned(player, "breaking_ground"));

        ItemStack left = weapon("iron_sai");
        left.enchant(Enchantments.holder(Enchantments.SHARPNESS), 1);
        ItemStack same = left.copy();
        // An output identical to the left input raises no level, so the anvil path must not award
        // anything.
        NeoForge.EVENT_BUS.post(new AnvilCraftEvent.Post(player, left, ItemStack.EMPTY, same));
        assertFalse(earned(player, "honed_edge"));
        ItemStack out = left.copy();
        // Sharpness 2 on the output against 1 on the left input is the level rise that earns Honed
        // Edge.
        out.enchant(Enchantments.holder(Enchantments.SHARPNESS), 2);
        NeoForge.EVENT_BUS.post(new AnvilCraftEvent.Post(player, left, new ItemStack(Items.ENCHANTED_BOOK), out));
        assertTrue(earned(player, "honed_edge"));
    }

    @Test // Rule: WeaponKillTrigger decodes and checks item, victim type (namespaced), armed, flags and min distance.
    void weaponKillRules() {
        // The condition requires the dagger, a zombie victim holding something, the backstab flag
        // and a distance of at least 2.5.
        var kill = WeaponKillTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString(
                "{\"item\":{\"items\":\"weaponsofwar:iron_dagger\"},\"victim_type\":\"minecraft:zombie\",\"victim_armed\":true,\"backstab\":true,\"min_distance\":2.5}"));
        level = new ServerLevel();
        Zombie zombie = zombie(0, 0);
        ItemStack dagger = weapon("iron_dagger");
        // The zombie is still unarmed, so victim_armed fails even though every other condition
        // holds.
        assertFalse(kill.matches(dagger, zombie, true, false, false, false, false, false, 2.5));
        zombie.setItemSlot(EquipmentSlot.MAINHAND, weapon("iron_sai"));
        // At distance 2.5 it passes, so the minimum is inclusive. The next three calls each break
        // one condition: the weapon, the first flag, and distance 2.4.
        assertTrue(kill.matches(dagger, zombie, true, false, false, false, false, false, 2.5));
        assertFalse(kill.matches(weapon("iron_sai"), zombie, true, false, false, false, false, false, 3));
        assertFalse(kill.matches(dagger, zombie, false, true, true, true, true, true, 3));
        assertFalse(kill.matches(dagger, zombie, true, false, false, false, false, false, 2.4));
        // A victim type without a namespace never matches, even a zombie with nothing else
        // constrained.
        var bare = WeaponKillTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{\"victim_type\":\"zombie\"}"));
        assertFalse(bare.matches(dagger, zombie, false, false, false, false, false, false, 0));
    }

    @Test // Rule: SweepKillTrigger's min_kills defaults to 3; an item predicate refuses other weapons.
    void sweepKillRules() {
        // An empty object falls back to three kills, so two fail and three pass.
        var sweep = SweepKillTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{}"));
        assertFalse(sweep.matches(weapon("iron_longsword"), 2));
        assertTrue(sweep.matches(weapon("iron_longsword"), 3));
        // Here "items" is a list, while the other tests give a single id string. Both forms
        // decode.
        var item = SweepKillTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{\"item\":{\"items\":[\"weaponsofwar:iron_greatsword\"]}}"));
        assertFalse(item.matches(weapon("iron_longsword"), 5));
    }

    @Test // Rule: BlockBreakTrigger compares namespaced block ids ("stone" never matches) and its tool.
    void blockBreakRules() {
        var stone = Blocks.STONE.defaultBlockState();
        // "stone" without a namespace matches nothing, even stone itself.
        var bare = BlockBreakTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{\"blocks\":[\"stone\"]}"));
        assertFalse(bare.matches(weapon("iron_war_pick"), stone));
        var full = BlockBreakTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString(
                "{\"tool\":{\"items\":\"weaponsofwar:iron_war_pick\"},\"blocks\":[\"minecraft:stone\"]}"));
        // Both the tool and a namespaced block must match. Changing either one fails the check.
        assertTrue(full.matches(weapon("iron_war_pick"), stone));
        assertFalse(full.matches(weapon("iron_war_pick"), Blocks.DIRT.defaultBlockState()));
        assertFalse(full.matches(weapon("iron_longsword"), stone));
    }

    @Test // Rule: DeflectTrigger and AnvilEnchantTrigger decode; an anvil item predicate refuses other outputs.
    void deflectAndAnvilRules() {
        // An empty object decodes with no player predicate.
        assertTrue(DeflectTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{}")).player().isEmpty());
        var anvil = AnvilEnchantTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{\"item\":{\"items\":\"weaponsofwar:iron_sai\"}}"));
        assertTrue(anvil.matches(weapon("iron_sai")));
        assertFalse(anvil.matches(weapon("iron_dagger")));
        // Without an "item" field, any output matches.
        assertTrue(AnvilEnchantTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{}")).matches(weapon("iron_dagger")));
    }

    @Test // Rule: a wrong-typed condition is an error.
    void malformedConditionFails() {
        // A string where the count expects a number throws instead of falling back to the default
        // of three.
        assertThrows(IllegalArgumentException.class, () ->
                SweepKillTrigger.TriggerInstance.CODEC.decode(JsonParser.parseString("{\"min_kills\":\"three\"}")));
    }
}
