/*
 * Drives each combat trait through the game's own calls rather than the trait handlers:
 * hurtServer, knockback, attack, SweepAttackEvent, login and logout events, and arrow ticks. Each
 * test equips a registered iron weapon in a player's main hand, then reads health, motion,
 * effects, cooldowns, sounds or advancements. The lost helper measures a single hit and then
 * restores health, so one zombie serves many weapons in turn. Armor, facing, effects, attributes
 * and the attacker's health set along the way persist, so the order of the checks matters.
 */
package com.minobex.weaponsofwar.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 11-17: the combat trait handlers, started by the events the game posts. */
class CombatTraitsTest {
    /**
     * The main-hand slot where every test weapon is equipped.
     */
    static final EquipmentSlot HAND = EquipmentSlot.MAINHAND;

    @BeforeAll
    static void load() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
    }

    /**
     * Builds a stack of the iron variant of a weapon type.
     */
    static ItemStack weapon(String type) {
        return new ItemStack(ModItems.WEAPONS.get("iron_" + type).get());
    }

    /**
     * The player is added to the server level before the weapon is equipped. The firstStrikeArming
     * test expects this server-side equip to arm first strike.
     */
    static ServerPlayer player(ServerLevel level, String type) {
        ServerPlayer p = new ServerPlayer(level);
        level.addFreshEntity(p);
        p.setItemSlot(HAND, weapon(type));
        return p;
    }

    static Zombie zombie(ServerLevel level, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.setPos(0, 0, z);
        level.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Returns the health one player attack of the given amount takes from the target, then
     * restores that health so the next call starts level. Effects, motion and cooldowns the hit
     * causes are not undone.
     */
    static float lost(ServerPlayer p, LivingEntity target, float amount) {
        float before = target.getHealth();
        target.hurtServer(p.level(), p.damageSources().playerAttack(p), amount);
        float lost = before - target.getHealth();
        target.setHealth(before);
        return lost;
    }

    /**
     * Spawns an arrow one block up at depth z, moving one block per tick back toward the origin. z
     * 1.5 gives a z motion of -1 and z -1.5 gives +1. It then runs one level tick so the arrow can
     * reach the player.
     */
    static Arrow shoot(ServerPlayer p, double z) {
        Arrow arrow = new Arrow(EntityType.ARROW, p.level());
        arrow.setPos(0, 1, z);
        arrow.setDeltaMovement(0, 0, -Math.signum(z));
        p.level().addFreshEntity(arrow);
        p.level().tick();
        return arrow;
    }

    @Test // Job 11: the melee damage traits on a zombie; deflect, bulwark and the attacker's traits on a player target
    void meleeDamageTraits() {
        ServerLevel level = new ServerLevel();
        Zombie z = zombie(level, 2);
        ServerPlayer p = player(level, "battle_axe");
        // The battle axe deals the plain 4 until something sits in the off hand. Then it deals 2,
        // and with Strength active it deals 4 again.
        assertEquals(4, lost(p, z, 4), 1e-4);
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.STICK));
        assertEquals(2, lost(p, z, 4), 1e-4);
        p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 100, 0));
        assertEquals(4, lost(p, z, 4), 1e-4);
        // Only the off hand is cleared here. The Strength effect stays on p for every later check
        // in this test.
        p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);

        // Against the zombie's default facing, both the katana and the dagger turn 4 into 8. After
        // the zombie turns to yaw 180, the dagger deals only 4, so its bonus depends on the
        // target's facing.
        p.setItemSlot(HAND, weapon("katana"));
        assertEquals(8, lost(p, z, 4), 1e-4);
        p.setItemSlot(HAND, weapon("dagger"));
        assertEquals(8, lost(p, z, 4), 1e-4);
        z.setYRot(180);
        assertEquals(4, lost(p, z, 4), 1e-4);

        p.setItemSlot(HAND, weapon("war_pick"));
        z.setBaseValue(Attributes.ARMOR, 10);
        z.setBaseValue(Attributes.ARMOR_TOUGHNESS, 4);
        // For the war pick, armor 10 and toughness 4 give a reduction of max(2, 10 - 10/3) / 25 =
        // 0.2667 for a 10-damage hit. Only 75% of it applies: 10 * (1 - 0.2) = 8 lost.
        double r = Math.max(2, 10 - 10 / 3.0) / 25;
        assertEquals(10 * (1 - r * 0.75), lost(p, z, 10), 1e-3);
        p.setItemSlot(HAND, weapon("rapier"));
        // The rapier gets the full reduction, 4 * (1 - 8.667/25) ≈ 2.61. Against 0 armor, its 4
        // becomes 6.
        assertEquals(4 * (1 - (10 - 4 / 3.0) / 25), lost(p, z, 4), 1e-3);
        z.setBaseValue(Attributes.ARMOR, 0);
        assertEquals(6, lost(p, z, 4), 1e-4);

        p.setItemSlot(HAND, weapon("combat_shovel"));
        lost(p, z, 4);
        Vec3 push = z.getDeltaMovement();
        // The combat shovel pushes the zombie at depth 2 away from the player, 0.4 along +z, with
        // a 0.05 lift.
        assertArrayEquals(new double[] {0, 0.05, 0.4}, new double[] {push.x, push.y, push.z}, 1e-6);
        // Motion is zeroed first, so the halberd check sees only the halberd's own pull of -1.6
        // along z, toward the player.
        z.setDeltaMovement(Vec3.ZERO);
        p.setItemSlot(HAND, weapon("halberd"));
        assertEquals(6, lost(p, z, 4), 1e-4);
        push = z.getDeltaMovement();
        assertArrayEquals(new double[] {0, 0, -1.6}, new double[] {push.x, push.y, push.z}, 1e-6);
        z.setBaseValue(Attributes.KNOCKBACK_RESISTANCE, 1);
        z.setDeltaMovement(Vec3.ZERO);
        lost(p, z, 4);
        p.setItemSlot(HAND, weapon("combat_shovel"));
        lost(p, z, 4);
        // With full knockback resistance, neither weapon changes the motion. assertSame demands
        // the exact Vec3.ZERO instance, so the handlers must leave the vector untouched rather
        // than write an equal one.
        assertSame(Vec3.ZERO, z.getDeltaMovement());

        p.setItemSlot(HAND, weapon("glaive"));
        // The glaive turns 4 into 5 against a zombie at half health. Health is reset to 20 before
        // the maul check.
        z.setHealth(10);
        assertEquals(5, lost(p, z, 4), 1e-4);
        z.setHealth(20);
        p.setItemSlot(HAND, weapon("maul"));
        assertEquals(6, lost(p, z, 4), 1e-4);
        p.setItemSlot(HAND, weapon("greatsword"));
        // The attacker's health drops to 10 for the greatsword, which then deals 5, and p keeps
        // that health for the player-target checks.
        p.setHealth(10);
        assertEquals(5, lost(p, z, 4), 1e-4);

        ServerPlayer target = player(level, "sai");
        target.startUsingItem(InteractionHand.MAIN_HAND);
        // While the target uses its sai, the whole hit is absorbed.
        assertEquals(0, lost(p, target, 4));
        target.stopUsingItem();
        // With the target no longer using the sai, the attacker still holds the greatsword at 10
        // health, the same setup that gave 5 against the zombie.
        assertEquals(5, lost(p, target, 4), 1e-4);
        target.setItemSlot(HAND, weapon("pike"));
        // The target's own weapon changes what it takes: a pike raises 10 to 11.25, while a
        // tetsubo leaves 10.
        assertEquals(11.25, lost(p, target, 10), 1e-4);
        target.setItemSlot(HAND, weapon("tetsubo"));
        assertEquals(10, lost(p, target, 10), 1e-4);
    }

    @Test // Job 12: lifesteal, discombobulate and disarm after a direct hit; none after a projectile hit
    void onHitEffects() {
        ServerLevel level = new ServerLevel();
        ServerPlayer p = player(level, "tekko");
        Zombie z = zombie(level, 2);
        z.setBaseValue(Attributes.ARMOR, 10);
        p.setHealth(10);
        // Armor 10 cuts the 10 damage by (10 - 10/2) / 25 = 0.2, to 8 dealt. The attacker's rise
        // from 10 to 10.8 matches a tenth of that.
        z.hurtServer(level, p.damageSources().playerAttack(p), 10);
        assertEquals(10.8, p.getHealth(), 1e-4);
        Arrow arrow = new Arrow(EntityType.ARROW, level);
        // Arrow-sourced hits with the tekko and then the nunchaku must add no healing and no
        // effect.
        z.hurtServer(level, p.damageSources().arrow(arrow, p), 2);
        p.setItemSlot(HAND, weapon("nunchaku"));
        z.hurtServer(level, p.damageSources().arrow(arrow, p), 2);
        assertEquals(10.8, p.getHealth(), 1e-4);
        assertFalse(z.hasEffect(MobEffects.SLOWNESS) || z.hasEffect(MobEffects.WEAKNESS));

        p.setItemSlot(HAND, weapon("sickle"));
        z.hurtServer(level, p.damageSources().playerAttack(p), 2);
        // The sickle's direct hit gives Slowness for 100 ticks at amplifier 1 and no Weakness.
        assertEquals(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1), z.getEffect(MobEffects.SLOWNESS));
        assertFalse(z.hasEffect(MobEffects.WEAKNESS));
        p.setItemSlot(HAND, weapon("sai"));
        z.hurtServer(level, p.damageSources().playerAttack(p), 2);
        // The sai's direct hit gives Weakness with the same duration and amplifier.
        assertEquals(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1), z.getEffect(MobEffects.WEAKNESS));
    }

    @Test // Job 13: knockback on a player holding an Immovable weapon is cancelled
    void immovable() {
        ServerLevel level = new ServerLevel();
        for (String type : List.of("mallet", "pike", "longsword")) {
            ServerPlayer p = player(level, type);
            p.knockback(0.4, 1, 0);
            // Only the longsword takes the plain push of -0.4 along x. Mallet and pike holders
            // keep x at 0.
            assertEquals(type.equals("longsword") ? -0.4 : 0, p.getDeltaMovement().x, 1e-6, type);
        }
    }

    @Test // Job 14: a thrust weapon's melee hit becomes its piercing attack; uncharged, only a swing
    void thrust() {
        ServerLevel level = new ServerLevel();
        ServerPlayer p = player(level, "rapier");
        Zombie z = zombie(level, 2.5);
        // An uncharged attack with the rapier deals no damage but still counts one swing.
        p.attack(z);
        assertEquals(20, z.getHealth());
        assertEquals(1, p.swingCount);
        // Ten player ticks charge the attack before the second try.
        for (int i = 0; i < 10; i++) p.tick();
        p.attack(z);
        assertEquals(20 - 5 * 1.5f, z.getHealth(), 1e-4);
        assertEquals(2, p.swingCount);
    }

    @Test // Job 15: a longsword sweeps only on the ground, charged, not sprinting, not critical, slow enough
    void sweepGating() {
        ServerLevel level = new ServerLevel();
        ServerPlayer p = player(level, "longsword");
        Zombie z = zombie(level, 2);
        // Posts a sweep event that starts with the given vanilla decision and reads the flag back
        // after the handlers. Each check passes the opposite of the expected answer, which shows
        // the handler overriding vanilla in both directions.
        Predicate<Boolean> sweeps = vanilla -> NeoForge.EVENT_BUS.post(new SweepAttackEvent(p, z, vanilla)).isSweeping();
        p.setOnGround(true);
        assertFalse(sweeps.test(true));
        // Eleven ticks charge the attack. Before that, the longsword refuses even a vanilla sweep.
        for (int i = 0; i < 11; i++) p.tick();
        assertTrue(sweeps.test(false));
        p.setSprinting(true);
        assertFalse(sweeps.test(true));
        p.setSprinting(false);
        // Horizontal motion of 0.3 is too fast to sweep, and 0.2 is slow enough.
        p.setDeltaMovement(0.3, 0, 0);
        assertFalse(sweeps.test(true));
        p.setDeltaMovement(0.2, 0, 0);
        assertTrue(sweeps.test(false));
        // A fall distance of 1 while airborne stops the sweep.
        p.fallDistance = 1;
        p.setOnGround(false);
        assertFalse(sweeps.test(true));
        p.setItemSlot(HAND, weapon("katana"));
        // The katana gets whatever flag was posted, so the longsword rules do not touch it.
        assertTrue(sweeps.test(true));
        assertFalse(sweeps.test(false));
    }

    @Test // Job 16: first strike armed by a server-side equip and by login, cleared by logout, spent by the first hit
    void firstStrikeArming() {
        // This player is built on an anonymous Level created with true and is named client.
        // Equipping a katana there leaves first strike unarmed, unlike the server player below.
        Player client = new Player(new Level(true) {}) {};
        client.setItemSlot(HAND, weapon("katana"));
        assertFalse(WeaponTraitHandler.isFirstStrikeArmed(client));
        ServerLevel level = new ServerLevel();
        ServerPlayer p = player(level, "katana");
        assertTrue(WeaponTraitHandler.isFirstStrikeArmed(p));
        // Logging out clears the armed state, and logging in arms it again.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        assertFalse(WeaponTraitHandler.isFirstStrikeArmed(p));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        Zombie z = zombie(level, 2);
        p.attack(z);
        // The first hit takes 10 from 20 and the second only 5, so one hit spends the armed
        // strike.
        assertEquals(10, z.getHealth(), 1e-4);
        p.attack(z);
        assertEquals(5, z.getHealth(), 1e-4);
    }

    @Test // Job 17: an arrow in front of a player using a sai is deflected; behind, or not using, it hits
    void deflect() {
        ServerLevel level = new ServerLevel();
        ServerPlayer p = player(level, "sai");
        ItemStack sai = p.getMainHandItem();
        p.startUsingItem(InteractionHand.MAIN_HAND);
        // An arrow from in front of the player using the sai is kept alive with its motion
        // reversed from -1 to +1. The player takes no damage, and the sai loses one point of
        // durability.
        Arrow front = shoot(p, 1.5);
        assertFalse(front.isRemoved());
        assertEquals(1, front.getDeltaMovement().z, 1e-9);
        assertEquals(2, front.getZ(), 1e-9);
        assertEquals(20, p.getHealth());
        assertEquals(1, sai.getDamageValue());
        assertTrue(level.playedSounds.contains(SoundEvents.SHIELD_BLOCK.value()));
        assertTrue(p.getAdvancements().getEarned().contains(Identifier.parse("weaponsofwar:return_to_sender")));

        // The sound list is cleared so the last check sees only what the later shots play.
        level.playedSounds.clear();
        // An arrow from behind, at depth -1.5, hits even while the sai is in use.
        assertTrue(shoot(p, -1.5).isRemoved());
        p.stopUsingItem();
        // Once the sai is no longer in use, a frontal arrow hits. The two unblocked arrows leave
        // the player at 18, and the sai gains no further wear.
        assertTrue(shoot(p, 1.5).isRemoved());
        assertEquals(18, p.getHealth());
        assertEquals(1, sai.getDamageValue());
        assertFalse(level.playedSounds.contains(SoundEvents.SHIELD_BLOCK.value()));
    }
}
