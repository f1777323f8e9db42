/*
 * Runs the thrown weapon entity through its whole life, with a fresh ServerLevel for each
 * scenario: thrown from a held item, hitting with its damage and side effects, disabling a shield
 * and earning kill credit, returning to its owner, surviving save and load, and despawning. The
 * fly helper launches a weapon along +z from a chosen depth. The zombie helper stands a target on
 * the same line, so one level tick carries the weapon into it. The registries must be loaded once
 * before any test, which the BeforeAll hook does.
 */
package com.minobex.weaponsofwar.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.minobex.weaponsofwar.item.ModEntities;
import com.minobex.weaponsofwar.item.ModItems;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow.Pickup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 9: throwing and the thrown weapon entity. */
class ThrowingTest {
    /**
     * Loads the mod on the dedicated-server side once for the whole class, so the weapon and
     * entity lookups used by every test have entries to return.
     */
    @BeforeAll
    static void load() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
    }

    /**
     * Returns the iron variant of a weapon type: w("javelin") reads the "iron_javelin" entry.
     */
    static Item w(String id) { return ModItems.WEAPONS.get("iron_" + id).get(); }

    /** A weapon thrown by owner (at the origin, looking +z) flying +z from z. */
    static ThrownWeaponEntity fly(ServerLevel level, Player owner, ItemStack stack, double z) {
        ThrownWeaponEntity e = new ThrownWeaponEntity(level, owner, stack);
        // Pitch 0 and yaw 0 aim along +z at speed 2.5. The launch comes before setPos, so moving
        // the entity afterwards changes where it starts but not its velocity.
        e.shootFromRotation(owner, 0, 0, 0, 2.5F, 1);
        // The weapon starts at depth z on the owner's line. A target no more than 2.5 further
        // along is reached in one tick: fly from 3 meets a zombie at 5.
        e.setPos(0, 1.43, z);
        // Adding the weapon to the level lets level.tick() move it and lets getEntities() return
        // it.
        level.addFreshEntity(e);
        return e;
    }

    /**
     * Stands a zombie at feet height 0 and depth z on the flight line used by fly.
     */
    static Zombie zombie(ServerLevel level, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.setPos(0, 0, z);
        level.addFreshEntity(zombie);
        return zombie;
    }

    @Test // releaseUsing after >= 10 ticks throws along the look; stack shrinks, not in creative
    void releaseThrowsTheWeapon() {
        // Each mode gets its own level and player, so the entity list starts empty and the stack
        // count is checked per mode.
        for (boolean creative : new boolean[] {false, true}) {
            ServerLevel level = new ServerLevel();
            ServerPlayer p = new ServerPlayer(level);
            p.getAbilities().instabuild = creative;
            p.setYRot(90);
            p.setXRot(-20);
            ItemStack stack = new ItemStack(w("javelin"));
            p.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // The first pass releases after 9 ticks and the second after 10. The emptiness check
            // at the top of the second pass shows that the 9-tick release spawned nothing and left
            // the same stack at count 1.
            for (int ticks = 9; ticks <= 10; ticks++) {
                assertTrue(level.getEntities().isEmpty());
                stack.getItem().use(level, p, InteractionHand.MAIN_HAND);
                for (int i = 0; i < ticks; i++) p.tick();
                p.releaseUsingItem();
            }
            // The player itself was never added to the level, so the only entity is the thrown
            // weapon.
            ThrownWeaponEntity e = (ThrownWeaponEntity) level.getEntities().get(0);
            assertSame(ModEntities.THROWN_WEAPON.get(), e.getType());
            assertSame(w("javelin"), e.getItem().getItem());
            // The velocity must equal the look vector for yaw 90 and pitch -20, scaled by 2.5, to
            // within 1e-6, so the throw adds no random spread.
            assertEquals(0, e.getDeltaMovement().subtract(p.getLookAngle().scale(2.5)).length(), 1e-6);
            assertEquals(creative ? 1 : 0, stack.getCount());
            assertEquals(creative ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED, e.pickup);
        }
    }

    @Test // a hit deals material bonus + trait damage + 1, with backstab, pierce reflow and lifesteal
    void hitDamage() {
        // weapon, zombie armor, health lost (zombie faces away from the thrower)
        Object[][] cases = {{"javelin", 0, 5f}, {"dagger", 0, 10f}, {"kunai", 10, 4.25f}, {"tekko", 0, 5f}};
        // Health lost is measured from 20. For example, the kunai row expects 4.25 lost against 10
        // armor.
        for (Object[] c : cases) {
            ServerLevel level = new ServerLevel();
            ServerPlayer owner = new ServerPlayer(level);
            // The owner starts at 10 health so that healing shows. Only the tekko row expects the
            // owner to rise to 10.5, a tenth of the 5 it deals.
            owner.setHealth(10);
            Zombie z = zombie(level, 5);
            z.setBaseValue(Attributes.ARMOR, (int) c[1]);
            // Launched at depth 3 at a zombie at 5, the weapon covers the 2-block gap in one level
            // tick.
            fly(level, owner, new ItemStack(w((String) c[0])), 3);
            level.tick();
            // The weapon name is passed as the failure message, so a failing row names itself.
            assertEquals((float) c[2], 20 - z.getHealth(), 1e-3, (String) c[0]);
            assertEquals(c[0].equals("tekko") ? 10.5f : 10f, owner.getHealth(), 1e-4);
        }
    }

    @Test // shield disable stops a blocking player's use with a 100-tick cooldown; a kill fires the thrown kill trigger
    void shieldDisableAndKillTrigger() {
        ServerLevel level = new ServerLevel();
        ServerPlayer owner = new ServerPlayer(level);
        ServerPlayer blocker = new ServerPlayer(level);
        blocker.setPos(0, 0, 5);
        level.addFreshEntity(blocker);
        ItemStack sai = new ItemStack(w("sai"));
        blocker.setItemInHand(InteractionHand.OFF_HAND, sai);
        // Using the sai from the off hand puts the blocker into blocking with that exact stack,
        // which is checked before the throw.
        sai.getItem().use(level, blocker, InteractionHand.OFF_HAND);
        assertSame(sai, blocker.getItemBlockingWith());
        fly(level, owner, new ItemStack(w("tomahawk")), 3);
        level.tick();
        // The blocker drops from 20 to 13, so the hit still deals 7 while it disables the block.
        assertEquals(13, blocker.getHealth(), 1e-4);
        assertFalse(blocker.isUsingItem());
        // The cooldown is checked on both sides of its edge: still active after 99 cooldown ticks,
        // over after the 100th.
        for (int i = 1; i < 100; i++) blocker.getCooldowns().tick();
        assertTrue(blocker.getCooldowns().isOnCooldown(sai));
        blocker.getCooldowns().tick();
        assertFalse(blocker.getCooldowns().isOnCooldown(sai));

        // A zombie at 12 with 1 health is reached in one tick by a javelin launched from 10, and
        // any hit then kills it.
        Zombie z = zombie(level, 12);
        z.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        z.setHealth(1);
        fly(level, owner, new ItemStack(w("javelin")), 10);
        level.tick();
        assertTrue(z.isDeadOrDying());
        // The kill is credited through the owner's earned advancements, so the thrown kill trigger
        // must reach the thrower.
        assertTrue(owner.getAdvancements().getEarned().contains(Identifier.parse("weaponsofwar:en_garde")));
    }

    @Test // a returning weapon flies back after a hit and only its owner picks it up
    void boomerangReturnsToOwnerOnly() {
        ServerLevel level = new ServerLevel();
        // The second player stands at depth 2, between the owner at the origin and the launch
        // point at 3, so the returning weapon passes them on the way back.
        ServerPlayer other = new ServerPlayer(level);
        other.setPos(0, 0, 2);
        level.addFreshEntity(other);
        ServerPlayer owner = new ServerPlayer(level);
        level.addFreshEntity(owner);
        Zombie z = zombie(level, 6);
        ThrownWeaponEntity e = fly(level, owner, new ItemStack(w("boomerang")), 3);
        // The loop ticks until the weapon is removed, capped at 30 ticks, so a weapon that never
        // comes back fails the asserts below instead of looping forever.
        for (int i = 0; i < 30 && !e.isRemoved(); i++) level.tick();
        assertEquals(14, z.getHealth(), 1e-4);
        assertTrue(e.isRemoved());
        // The bystander's inventory stays empty and the owner ends with exactly one stack, the
        // boomerang.
        assertTrue(other.getInventory().items.isEmpty());
        assertEquals(1, owner.getInventory().items.size());
        assertSame(w("boomerang"), owner.getInventory().items.get(0).getItem());
    }

    @Test // save/load keeps the item, the pierce level and dealt-damage
    void saveAndLoad() {
        ServerLevel level = new ServerLevel();
        ServerPlayer owner = new ServerPlayer(level);
        Zombie first = zombie(level, 4), second = zombie(level, 5.5);
        ItemStack kunai = new ItemStack(w("kunai"));
        kunai.enchant(Enchantments.holder(Enchantments.PIERCING), 1);
        ThrownWeaponEntity thrown = new ThrownWeaponEntity(level, owner, kunai);
        ThrownWeaponEntity loaded = null;
        for (int round = 0; round < 2; round++) {
            // Each round restarts at depth 1. Three ticks at 2.5 reach 8.5, past both zombies at 4
            // and 5.5.
            thrown.setPos(0, 1.43, 1);
            ValueOutput out = new ValueOutput();
            // The weapon is saved, then the original is discarded, so only the reloaded copy,
            // built from the registered type, flies.
            thrown.saveWithoutId(out);
            thrown.discard();
            loaded = new ThrownWeaponEntity(ModEntities.THROWN_WEAPON.get(), level);
            loaded.load(new ValueInput(out));
            // The velocity is set directly after loading, so the flight does not depend on any
            // saved motion.
            loaded.setDeltaMovement(new Vec3(0, 0, 2.5));
            level.addFreshEntity(loaded);
            for (int i = 0; i < 3; i++) level.tick();
            // first round: Piercing I passes the first zombie and hits the second; second round: dealt damage, no hit
            assertEquals(15, first.getHealth(), 1e-4);
            assertEquals(15, second.getHealth(), 1e-4);
            // The second round saves the already reloaded entity. The dealt-damage state from
            // round one must therefore survive a second save and load and keep both zombies at 15.
            thrown = loaded;
        }
        assertSame(w("kunai"), loaded.getItem().getItem());
    }

    @Test // a weapon in the ground despawns after tickDespawn's count; a returning one picked up by anyone never does
    void despawn() {
        ServerLevel level = new ServerLevel();
        ServerPlayer owner = new ServerPlayer(level);
        ThrownWeaponEntity javelin = fly(level, owner, new ItemStack(w("javelin")), 10);
        ThrownWeaponEntity boomerang = fly(level, owner, new ItemStack(w("boomerang")), 20);
        // With no owner, the boomerang has nobody to return to.
        boomerang.setOwner(null);
        // Both weapons are fired straight down so that they stick in the ground.
        for (ThrownWeaponEntity e : List.of(javelin, boomerang)) e.shoot(0, -1, 0, 2.5F, 0);
        // The javelin is still present after 1200 ticks and gone on tick 1201.
        for (int i = 0; i < 1200; i++) level.tick();
        assertFalse(javelin.isRemoved());
        level.tick();
        assertTrue(javelin.isRemoved());
        // Two thousand more ticks leave the ownerless boomerang in place, and anyone may pick it
        // up.
        for (int i = 0; i < 2000; i++) level.tick();
        assertFalse(boomerang.isRemoved());
        assertEquals(Pickup.ALLOWED, boomerang.pickup);
    }
}
