package com.minobex.weaponsofwar.item;

import com.minobex.weaponsofwar.WeaponsOfWar;
import com.minobex.weaponsofwar.advancement.ModTriggers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;

/**
 * All handlers are static and registered on the mod's event bus. The only state kept between
 * events is FS_ARMED, which is keyed by player UUID, so it is shared by every player and both
 * logical sides in one JVM.
 */
@EventBusSubscriber(modid = WeaponsOfWar.MOD_ID)
public class WeaponTraitHandler {

    // Hook: horizontal pull magnitude per point of multiplier above 1.0.
    private static final double HOOK_BASE = 1.6;

    // Deflect: minimum dot product between the player's horizontal facing and the
    // direction to the projectile. 0.0 = the whole front half.
    private static final double DEFLECT_CONE_DOT = 0.0;

    // Sweep can only fire when the player's attack strength exceeds this threshold.
    private static final float SWEEP_MIN_ATTACK_STRENGTH = 0.9f;

    // Players currently wielding a weapon with the First Strike trait whose bonus
    // has not landed yet. Maintained by onEquipmentChange / onPlayerLogin /
    // onPlayerLogout so the per-hit check is a single set lookup. The bonus lands
    // once, then the player is removed until the weapon is equipped again.
    private static final Set<UUID> FS_ARMED = new HashSet<>();

    /** True if this player currently has the First Strike bonus armed. */
    public static boolean isFirstStrikeArmed(Player player) {
        return FS_ARMED.contains(player.getUUID());
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        ItemStack stack = player.getMainHandItem();

        // Any item with the piercing component gets the vanilla melee hit cancelled, even when the
        // piercing attack itself cannot run yet.
        if (stack.has(DataComponents.PIERCING_WEAPON)) {
            // Cancel the vanilla melee attack entirely and instead invoke the
            // PiercingWeapon attack.
            event.setCanceled(true);

            if (!player.cannotAttackWithItem(stack, 0)) {
                PiercingWeapon piercingWeapon = stack.get(DataComponents.PIERCING_WEAPON);
                piercingWeapon.attack(player, EquipmentSlot.MAINHAND);
            } else {
                // When the item can't attack, the hit stays cancelled and only the swing animation
                // plays, so no damage is dealt.
                player.swing(InteractionHand.MAIN_HAND, true);
            }
        }
    }

    /**
     * Damage traits. When the player is hit, self-protection traits apply; when the
     * player deals a direct hit with a trait weapon, the outgoing-damage traits are
     * applied in order.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only Deflect returns here; a player target then gets the attacker's outgoing-damage
        // traits below as well.
        if (event.getEntity() instanceof Player player) {
            ItemStack stack = player.getMainHandItem();
            if (stack.getItem() instanceof WeaponItem weapon) {
                // If the player is currently using their trait weapon and it has the
                // Deflect trait, cancel the damage outright.
                if (weapon.hasTrait(WeaponTrait.DEFLECT) && player.isUsingItem() && player.getUseItem() == stack) {
                    event.setCanceled(true);
                    return;
                }

                if (weapon.hasTrait(WeaponTrait.BULWARK_1) || weapon.hasTrait(WeaponTrait.BULWARK_2)) {
                    // Bulwark 2 wins when both are present. For example, 10 incoming damage
                    // becomes 8 with Bulwark 2 and 9 with Bulwark 1.
                    float reduction = (weapon.hasTrait(WeaponTrait.BULWARK_2) ? WeaponTrait.BULWARK_2 : WeaponTrait.BULWARK_1).value();
                    event.setAmount(event.getAmount() * (1.0f - reduction));
                }
            }
        }

        // Below: outgoing-direction traits. Player must be the source.
        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        // Only direct hits by the player count.
        if (event.getSource().getDirectEntity() != attacker) return;

        ItemStack stack = attacker.getMainHandItem();
        if (!(stack.getItem() instanceof WeaponItem weapon)) return;

        LivingEntity target = event.getEntity();
        if (target == attacker) return;

        // Applies only while the off hand holds something, the weapon lacks Charge and the
        // attacker has no Strength effect.
        if (weapon.hasTrait(WeaponTrait.TWO_HANDED) && !weapon.hasTrait(WeaponTrait.CHARGE) && !attacker.getOffhandItem().isEmpty() && !attacker.hasEffect(MobEffects.STRENGTH)) {
            event.setAmount(event.getAmount() * WeaponTrait.TWO_HANDED.value());
        }

        // Order matters. Pierce depends on the current amount, so multipliers applied before it
        // are also un-reduced by armor, and Precision sees the pierced amount. The other modifiers
        // are plain multipliers, so their order among themselves doesn't change the result. First
        // Strike is consumed here, before any later trait can return.
        applyFirstStrike(weapon, event, attacker, stack);
        applyBackstab(weapon, event, attacker, target);
        applyPierce(weapon, event, target);
        applyPrecision(weapon, event, target);
        // Knockback and Hook both call push, so a weapon with both traits gets the sum of the two
        // velocity changes.
        applyForcefulKnockback(weapon, target, attacker);
        applyHook(weapon, target, attacker);
        applyExecutioner(weapon, event, target);
        applyUnderdog(weapon, event, target);
        applyBerserker(weapon, event, attacker);
        applyStalwart(weapon, event, attacker);
    }

    /**
     * Post-phase damage handler for traits that fire only on a successful hit.
     * Reads {@code event.getInflictedDamage()} (final damage) instead of the
     * {@code getAmount()} used by the modifying traits in onIncomingDamage.
     */
    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        // Direct hits only. Damage delivered by a projectile never triggers these effects.
        if (!(event.getSource().getDirectEntity() instanceof Player)) return;
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof WeaponItem weapon)) return;
        LivingEntity target = event.getEntity();

        // Lifesteal heals the player by a fraction of the damage actually inflicted.
        if (weapon.hasTrait(WeaponTrait.LIFESTEAL)) {
            // Uses damage after armor and other reductions, so a hit fully absorbed heals nothing.
            float healAmount = event.getInflictedDamage() * WeaponTrait.LIFESTEAL.value();
            player.heal(healAmount);
        }

        if (weapon.hasTrait(WeaponTrait.DISCOMBOBULATE)) {
            // 100 ticks is 5 seconds at 20 ticks per second, and amplifier 1 is level II. The same
            // holds for the Weakness below.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1));
        }

        if (weapon.hasTrait(WeaponTrait.DISARM)) {
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1));
        }
    }

    @SubscribeEvent

    public static void onKnockback(LivingKnockBackEvent event) {
        if (event.getEntity() instanceof Player player) {
            ItemStack stack = player.getMainHandItem();
            if (stack.getItem() instanceof WeaponItem weapon) {
                if (weapon.hasTrait(WeaponTrait.IMMOVABLE)) {
                    // Cancels knockback from any source while the weapon is in the main hand, not
                    // just while attacking.
                    event.setCanceled(true);
                }
            }
        }
    }

    /** Executioner: more damage the more health the target is missing. */
    private static void applyExecutioner(WeaponItem weapon, LivingIncomingDamageEvent event, LivingEntity target) {
        if (!weapon.hasTrait(WeaponTrait.EXECUTIONER)) return;

        // A target at 5 of 20 health has a ratio of 0.75, so with a trait value of 0.5 damage is
        // scaled by 1.375.
        float missingHealthRatio = 1.0f - target.getHealth() / target.getMaxHealth();
        event.setAmount(event.getAmount() * (1.0f + missingHealthRatio * WeaponTrait.EXECUTIONER.value()));
    }

    /** Underdog: more damage the healthier the target is. */
    private static void applyUnderdog(WeaponItem weapon, LivingIncomingDamageEvent event, LivingEntity target) {
        if (!weapon.hasTrait(WeaponTrait.UNDERDOG)) return;

        float healthRatio = target.getHealth() / target.getMaxHealth();
        // A target at full health gets the whole bonus of 1 + value. A nearly dead target gets
        // almost none.
        event.setAmount(event.getAmount() * (1.0f + healthRatio * WeaponTrait.UNDERDOG.value()));
    }

    /** Berserker: more damage the more health the attacker is missing. */
    private static void applyBerserker(WeaponItem weapon, LivingIncomingDamageEvent event, Player player) {
        if (!weapon.hasTrait(WeaponTrait.BERSERKER)) return;

        float missingHealthRatio = 1.0f - player.getHealth() / player.getMaxHealth();
        event.setAmount(event.getAmount() * (1.0f + missingHealthRatio * WeaponTrait.BERSERKER.value()));
    }

    /** Stalwart: more damage the healthier the attacker is. */
    private static void applyStalwart(WeaponItem weapon, LivingIncomingDamageEvent event, Player player) {
        if (!weapon.hasTrait(WeaponTrait.STALWART)) return;

        float healthRatio = player.getHealth() / player.getMaxHealth();
        event.setAmount(event.getAmount() * (1.0f + healthRatio * WeaponTrait.STALWART.value()));
    }

    private static void applyBackstab(WeaponItem weapon, LivingIncomingDamageEvent event, Player player, LivingEntity target) {
        if (!weapon.hasTrait(WeaponTrait.BACKSTAB_BONUS)) return;

        // Bonus applies when the target is facing away from the attacker.
        Vec3 toTarget = target.position().subtract(player.position()).normalize();
        Vec3 targetFacing = target.getLookAngle();
        // The direction is not flattened, so height difference counts. A dot above 0.3 means the
        // target's look is within about 72 degrees of pointing away from the attacker.
        if (toTarget.dot(targetFacing) > 0.3) {
            event.setAmount(event.getAmount() * weapon.getBackstabMultiplier());
        }
    }

    @SubscribeEvent
    public static void onSweepAttack(SweepAttackEvent event) {
        Player player = event.getEntity();
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof WeaponItem weapon)) return;
        // Weapons without sweep leave the sweeping decision unchanged.
        if (!weapon.hasSweep()) return;

        // Player has to be on the ground
        if (!player.onGround()) {
            event.setSweeping(false);
            return;
        }

        // Player's attack cooldown must be (nearly) full.
        float attackStrengthScale = player.getAttackStrengthScale(0.5f);
        if (attackStrengthScale <= SWEEP_MIN_ATTACK_STRENGTH) {
            event.setSweeping(false);
            return;
        }

        // Sprinting never sweeps.
        if (player.isSprinting()) {
            event.setSweeping(false);
            return;
        }

        // A critical hit takes precedence over a sweep.
        if (canCriticalHit(player)) {
            event.setSweeping(false);
            return;
        }

        // Speed gate: 2.5x player.getSpeed() threshold on horizontal movement.
        double speedSq = player.getKnownMovement().horizontalDistanceSqr();
        double maxSweepSpeed = player.getSpeed() * 2.5D;
        if (speedSq >= Mth.square(maxSweepSpeed)) {
            event.setSweeping(false);
            return;
        }

        // Past all gates.
        event.setSweeping(true);
    }

    /** Vanilla-style critical hit conditions, used by the sweep gate. */
    private static boolean canCriticalHit(Player player) {
        return player.fallDistance > 0.0D
                && !player.onGround()
                && !player.onClimbable()
                && !player.isInWater()
                && !player.isMobilityRestricted()
                && !player.isPassenger()
                && !player.isSprinting();
    }

    /** Pierce: ignores part of the target's armor. Vanilla's armor reduction is computed
     *  from armor + armor_toughness with clamps at [armor/5, 20]; the incoming damage is
     *  raised so that only the non-pierced part of that reduction remains. */
    private static void applyPierce(WeaponItem weapon, LivingIncomingDamageEvent event, LivingEntity target) {
        float pierceFraction = weapon.getPierceFraction();
        if (pierceFraction <= 0.0f) return;

        int armor = target.getArmorValue();
        if (armor <= 0) return;

        double toughness = target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float damage = event.getAmount();
        // Vanilla's armor formula, kept in the 0 to 0.8 range, so the divisor below is at least
        // 0.2. With 20 armor, 0 toughness and 10 damage: max(4, 20 - 5) = 15, and 15 / 25 gives
        // 0.6.
        double reduction = Math.min(20.0D, Math.max(armor / 5.0D, armor - damage / (2.0D + toughness / 4.0D))) / 25.0D;
        if (reduction <= 0.0D) return;

        // Desired damage post-vanilla-armor = originalDamage * (1 - reduction * (1 - pierceFraction))
        // Inverting that gives the input damage that produces this output. The raised damage lowers
        // the armor vanilla applies to it, so it solves raised × (1 - (armor - raised / k) / 25) =
        // desired, then takes vanilla's clamps.
        double desiredAfterArmor = damage * (1.0D - reduction * (1.0f - pierceFraction));
        double k = 2.0D + toughness / 4.0D;
        double raised = k * (Math.sqrt((25.0D - armor) * (25.0D - armor) + 100.0D * desiredAfterArmor / k) - (25.0D - armor)) / 2.0D;
        reduction = Math.min(20.0D, Math.max(armor / 5.0D, armor - raised / k)) / 25.0D;
        // Continuing the example with a pierce of 0.5: desired is 10 × (1 - 0.3) = 7, and the new
        // amount is about 14.37.
        double newDamage = desiredAfterArmor / (1.0D - reduction);
        event.setAmount((float) newDamage);
    }

    /** Precision: bonus damage against targets without armor. */
    private static void applyPrecision(WeaponItem weapon, LivingIncomingDamageEvent event, LivingEntity target) {
        float multiplier = weapon.getPrecisionMultiplier();
        // Only targets with exactly zero armor get the bonus, and multipliers of 1 or less are
        // ignored.
        if (multiplier <= 1.0f || target.getArmorValue() > 0) return;
        event.setAmount(event.getAmount() * multiplier);
    }

    /** Forceful impact. Adds an extra push away from the player for the part of
     *  {@code knockback_multiplier} above 1.0, scaled by how much of the target's
     *  knockback resistance is left over. Fully resistant targets are skipped. */
    private static void applyForcefulKnockback(WeaponItem weapon, LivingEntity target, Player player) {
        float multiplier = weapon.getKnockbackMultiplier();
        if (multiplier <= 1.0f) return;

        // Knockback resistance of 1 or more means no extra push.
        double resistance = target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (resistance >= 1.0D) return;

        // 0 = fully resistant; 1 = no resistance.
        double scale = 1.0D - resistance;

        Vec3 toTarget = target.position().subtract(player.position());
        Vec3 horizontal = new Vec3(toTarget.x, 0.0D, toTarget.z).normalize();

        // A multiplier of 1.5 against an unresistant target adds 0.2 horizontally and 0.025
        // upward.
        double extraStrength = 0.4D * (multiplier - 1.0f) * scale;
        target.push(horizontal.x * extraStrength, 0.05D * (multiplier - 1.0f) * scale, horizontal.z * extraStrength);
    }

    /** Hook: pulls the target horizontally toward the player.
     *
     *  Resistance works as in {@link #applyForcefulKnockback}: the pull is scaled by
     *  the remaining knockback resistance ({@code 1 - resistance}), and fully
     *  resistant targets are skipped. */
    private static void applyHook(WeaponItem weapon, LivingEntity target, Player player) {
        float multiplier = weapon.getHookMultiplier();
        if (multiplier <= 1.0f) return;
        double resistance = target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (resistance >= 1.0D) return;
        double scale = 1.0D - resistance;

        Vec3 toTarget = target.position().subtract(player.position());
        Vec3 horizontal = new Vec3(toTarget.x, 0.0D, toTarget.z).normalize();
        // A multiplier of 1.5 with 0.5 resistance gives 1.6 × 0.5 × 0.5 = 0.4 toward the attacker,
        // with no vertical part.
        double strength = HOOK_BASE * (multiplier - 1.0f) * scale;
        target.push(-horizontal.x * strength, 0.0D, -horizontal.z * strength);
    }

    /** First Strike. Bonus lands on the player's next landed hit after equipping the
     *  weapon, then resets — armed via onEquipmentChange rather than a per-hit
     *  inventory scan. */
    private static void applyFirstStrike(WeaponItem weapon, LivingIncomingDamageEvent event, Player player, ItemStack stack) {
        if (!weapon.hasTrait(WeaponTrait.FIRST_STRIKE)) return;
        if (!FS_ARMED.contains(player.getUUID())) return;
        event.setAmount(event.getAmount() * weapon.getFirstStrikeMultiplier());
        // Removing the player makes the bonus a single use until onEquipmentChange or login arms
        // it again.
        FS_ARMED.remove(player.getUUID());
    }

    /** Arm or disarm First Strike on server-side main-hand changes. */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getSlot() != EquipmentSlot.MAINHAND) return;
        if (!(event.getEntity() instanceof Player player)) return;
        // Client-side changes are ignored so the shared set reflects only server state.
        if (player.level().isClientSide()) return;
        // Switching between two First Strike weapons re-arms the bonus. Switching to anything
        // else, including an empty hand, disarms it.
        if (isFirstStrikeWeapon(event.getTo())) FS_ARMED.add(player.getUUID());
        else FS_ARMED.remove(player.getUUID());
    }

    /** Re-arm on login based on whatever's in the player's main-hand. */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Arms from the item already in hand, so a player who logs in holding the weapon is armed
        // without an equip event.
        if (isFirstStrikeWeapon(player.getMainHandItem())) FS_ARMED.add(player.getUUID());
        else FS_ARMED.remove(player.getUUID());
    }

    private static boolean isFirstStrikeWeapon(ItemStack stack) {
        return stack.getItem() instanceof WeaponItem weapon && weapon.hasTrait(WeaponTrait.FIRST_STRIKE);
    }

    /** Clean up on logout so no stale state is kept. */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        FS_ARMED.remove(event.getEntity().getUUID());
    }

    /** Deflect — when a player blocking with a Deflect weapon is hit by a supported
     *  projectile in front of them, cancel the impact, reverse the projectile's
     *  velocity and, server-side, damage the weapon by 1, play the shield block sound
     *  and fire the deflect advancement trigger. */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Block hits and misses are ignored. Only a hit on the player itself can be deflected.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
        if (!(hit.getEntity() instanceof Player player)) return;
        ItemStack heldMain = player.getMainHandItem();
        if (!(heldMain.getItem() instanceof WeaponItem weapon)) return;
        if (!weapon.hasTrait(WeaponTrait.DEFLECT)) return;

        // Player must currently be using the main-hand trait weapon.
        boolean blockingWithMainHand =
                player.isUsingItem() && player.getUseItem() == heldMain;
        if (!blockingWithMainHand) return;

        Projectile projectile = event.getProjectile();

        // Deflect scope: arrows, throwable projectiles, small and large fireballs,
        // wither skulls and dragon fireballs.
        boolean isTarget =
                projectile instanceof AbstractArrow
                        || projectile instanceof ThrowableProjectile
                        || projectile instanceof SmallFireball
                        || projectile instanceof LargeFireball
                        || projectile instanceof WitherSkull
                        || projectile instanceof DragonFireball;
        if (!isTarget) return;

        // Cone gate: the projectile's current position must lie in front of the
        // player's horizontal facing.
        Vec3 toProjectile = projectile.position().subtract(player.position());
        Vec3 horizToProjectile = new Vec3(toProjectile.x, 0.0, toProjectile.z);
        // A projectile straight above or below has no usable horizontal direction, so it is not
        // reflected.
        if (horizToProjectile.lengthSqr() < 1.0e-4) return;
        horizToProjectile = horizToProjectile.normalize();
        Vec3 look = player.getLookAngle();
        Vec3 horizLook = new Vec3(look.x, 0.0, look.z);
        // Looking straight up or down gives no horizontal facing, so nothing is reflected. Damage
        // is still cancelled in onIncomingDamage.
        if (horizLook.lengthSqr() < 1.0e-4) return;
        horizLook = horizLook.normalize();
        // With a threshold of 0.0, anything within 90 degrees of the facing counts as in front.
        if (horizToProjectile.dot(horizLook) < DEFLECT_CONE_DOT) return;

        // Cancellation and reflection run on both sides; durability, sound and the
        // advancement trigger are server-only.
        event.setCanceled(true);
        // Reverses the full velocity, vertical part included.
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(-1.0));
        // Nudge the projectile 0.5 blocks along the player's facing so it clears the player.
        projectile.setPos(projectile.position().add(horizLook.scale(0.5)));

        if (!player.level().isClientSide()) {
            if (heldMain.isDamageableItem()) {
                heldMain.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            }

            // A null player means the sound is sent to everyone nearby, including the blocking
            // player.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS,
                    0.8f, 1.0f);

            if (player instanceof ServerPlayer serverPlayer) {
                ModTriggers.DEFLECT.get().trigger(serverPlayer);
            }
        }
    }

}
