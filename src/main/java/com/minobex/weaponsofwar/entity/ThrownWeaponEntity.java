package com.minobex.weaponsofwar.entity;

import com.minobex.weaponsofwar.advancement.WeaponAdvancementHandler;
import com.minobex.weaponsofwar.item.ModEntities;
import com.minobex.weaponsofwar.item.WeaponItem;
import com.minobex.weaponsofwar.item.WeaponTrait;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Custom projectile entity for thrown weapons supporting backstab bonuses.
 * Extends {@link AbstractArrow} for gravity and air resistance.
 */
public class ThrownWeaponEntity extends AbstractArrow implements ItemSupplier {
    /**
     * Synced so both sides can return the thrown stack from getItem.
     */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.ITEM_STACK);
    /**
     * Byte-sized because computeLoyalty clamps the value to 0..127.
     */
    private static final EntityDataAccessor<Byte> DATA_LOYALTY = SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.BYTE);

    /**
     * Tracks whether this entity has damaged an entity.
     */
    private boolean dealtDamage = false;

    /**
     * Pierce level for counting pierced entities, taken from the weapon's
     * enchanted piercing count (vanilla arrow behavior).
     */
    private int customPierceLevel = 0;

    /** Entities already pierced by this projectile (for custom piercing). */
    private final Set<Integer> piercedEntities = new HashSet<>();

    /**
     * Fields keep their defaults until save data or synced data fills them.
     */
    public ThrownWeaponEntity(EntityType<? extends ThrownWeaponEntity> type, Level level) {
        super(type, level);
    }

    public ThrownWeaponEntity(Level level, LivingEntity owner, ItemStack stack) {
        // Separate copies, so the entity never shares the caller's stack.
        super(
            ModEntities.THROWN_WEAPON.get(),
            owner,
            level,
            stack.copy(),
            stack.copy()
        );

        this.entityData.set(DATA_ITEM, stack.copy());
        // computeLoyalty reads this.level(), which the super constructor has already set.
        this.entityData.set(DATA_LOYALTY, computeLoyalty(stack));

        if (level instanceof ServerLevel serverLevel) {
            // Pierce count is computed on the server only. The same stack serves as both weapon
            // and ammo.
            this.customPierceLevel = EnchantmentHelper.getPiercingCount(serverLevel, stack, stack);
        }

        // Creative throwers get creative-only pickup, other players may pick it up;
        // weapons thrown by non-players cannot be picked up
        if (owner instanceof Player player) {
            this.pickup = player.getAbilities().instabuild
                ? Pickup.CREATIVE_ONLY
                : Pickup.ALLOWED;
        } else {
            this.pickup = Pickup.DISALLOWED;
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ITEM, ItemStack.EMPTY);
        builder.define(DATA_LOYALTY, (byte) 0);
    }

    @Override
    public ItemStack getItem() {
        return this.entityData.get(DATA_ITEM);
    }

    private byte computeLoyalty(ItemStack stack) {
        // Returning weapons auto-return without requiring the Loyalty enchant
        if (stack.getItem() instanceof WeaponItem wi
            && wi.hasTrait(WeaponTrait.RETURNING)) {
            // A fixed strength of 3 gives a return pull of 0.05 * 3 = 0.15 per tick.
            return 3;
        }
        if (this.level() instanceof ServerLevel serverLevel) {
            // Clamped to 0..127 so the byte cast can never wrap to a negative value.
            return (byte) Mth.clamp(
                EnchantmentHelper.getTridentReturnToOwnerAcceleration(serverLevel, stack, this),
                0,
                127
            );
        }

        // Without a server level the enchantment lookup cannot run, so the weapon does not return.
        return 0;
    }

    @Override
    public void tick() {
        // After more than 4 ticks stuck in the ground, the weapon counts as spent, so a loyal
        // weapon starts returning even without a hit.
        if (this.inGroundTime > 4) {
            this.dealtDamage = true;
        }

        Entity owner = this.getOwner();
        int loyalty = this.entityData.get(DATA_LOYALTY);
        // Returning starts only after a hit or a landing, or once noPhysics marks it as already
        // returning, and only while an owner exists.
        if (loyalty > 0 && (this.dealtDamage || this.isNoPhysics()) && owner != null) {
            // For a dead or spectating owner, the item is dropped only when pickup is ALLOWED,
            // then the entity is removed.
            if (!isAcceptableReturnOwner(owner)) {
                if (
                    this.level() instanceof ServerLevel serverLevel && this.pickup == Pickup.ALLOWED
                ) {
                    this.spawnAtLocation(serverLevel, this.getItem().copy(), 0.1f);
                }

                this.discard();
                return;
            }

            // Player owners are pulled toward until they pick the weapon up. Other owners make it
            // vanish once it is within bbWidth + 1 blocks of their eyes.
            if (owner instanceof Player
                || !(this.position().distanceTo(owner.getEyePosition()) < owner.getBbWidth() + 1.0D)) {
                this.setNoPhysics(true);
                Vec3 toOwner = owner.getEyePosition().subtract(this.position());
                // Each tick the height is nudged by 1.5% of the gap per loyalty level. At loyalty
                // 3 that is 4.5% of the height difference.
                this.setPosRaw(this.getX(), this.getY() + toOwner.y * 0.015D * loyalty,
                    this.getZ());

                double pullSpeed = 0.05D * loyalty;
                // The old velocity keeps 95%, plus 0.05 * loyalty toward the owner's eyes. At
                // loyalty 3 that adds 0.15.
                this.setDeltaMovement(this.getDeltaMovement().scale(0.95D).add(toOwner.normalize()
                    .scale(pullSpeed)));
            } else {
                // A non-player owner has been reached, so the entity is removed without dropping
                // the item.
                this.discard();
                return;
            }
        }

        // Runs after the return steering, so arrow movement uses the updated velocity and
        // noPhysics.
        super.tick();
    }

    private static boolean isAcceptableReturnOwner(Entity owner) {
        if (owner == null || !owner.isAlive()) {
            return false;
        }

        if (owner instanceof ServerPlayer serverPlayer) {
            return !serverPlayer.isSpectator();
        }

        return true;
    }

    @Override
    protected @Nullable EntityHitResult findHitEntity(Vec3 startPos, Vec3 endPos) {
        // No entity hits are possible after damage is dealt or while returning. Already-pierced
        // entities are excluded so a piercing throw never hits the same entity twice.
        return (this.dealtDamage || this.isNoPhysics())
            ? null
            : ProjectileUtil.getEntityHitResult(
                this.level(),
                this,
                startPos,
                endPos,
                this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(1.0D),
                entity -> !entity.isSpectator() && entity.isAlive() && entity.isPickable() && !piercedEntities.contains(entity.getId())
            );
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        Entity target = hitResult.getEntity();

        // Use the weapon stack for damage and enchantment calculations
        ItemStack weaponStack = this.getWeaponItem();
        // When the weapon stack is absent or empty, the synced item is used instead.
        if (weaponStack == null || weaponStack.isEmpty()) {
            weaponStack = this.getItem();
        }

        // Flat 3 damage with no enchantment effects, then a bounce off.
        if (weaponStack.isEmpty()) {
            // Fallback when no weapon stack is present: flat damage and bounce off
            Entity owner = this.getOwner();
            DamageSource damageSource = this.damageSources().thrown(this, owner == null ? this : owner);
            this.dealtDamage = true;
            if (this.level() instanceof ServerLevel serverLevel) {
                target.hurtServer(serverLevel, damageSource, 3.0F);
            }
            this.deflect(ProjectileDeflection.REVERSE, target, this.owner, false);
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.02D, 0.2D, 0.02D));
            this.playSound(SoundEvents.SPEAR_HIT.value(), 1.0F, 1.0F);
            return;
        }

        float damage = 3.0f;
        if (weaponStack.getItem() instanceof WeaponItem weaponItem) {
            // Material bonus + weapon damage + 1. Example: a bonus of 2 and a damage of 4 give 7.
            damage = weaponItem.getMaterial().attackDamageBonus() + weaponItem.getDamage() + 1.0f;
        }

        // Check backstab and compute damage options
        Entity owner = this.getOwner();
        DamageSource damageSource = this.damageSources().thrown(this, owner == null ? this : owner);
        boolean isBackstab = false;

        // Backstab: the target is facing away from the thrower
        if (weaponStack.getItem() instanceof WeaponItem wi) {
            if (wi.hasTrait(WeaponTrait.BACKSTAB_BONUS) && owner instanceof LivingEntity attacker) {
                Vec3 toTarget = target.position().subtract(attacker.position()).normalize();
                Vec3 targetFacing = target.getLookAngle();
                // A dot product above 0.3 means the target looks within about 72.5 degrees of the
                // throw direction, i.e. it is facing away from the thrower.
                if (toTarget.dot(targetFacing) > 0.3) {
                    isBackstab = true;
                }
            }
        }

        if (this.level() instanceof ServerLevel serverLevel) {
            // Apply enchantment damage modifiers
            damage = EnchantmentHelper.modifyDamage(serverLevel, weaponStack, target, damageSource, damage);

            // Apply backstab multiplier after all other damage modifications
            if (isBackstab && weaponStack.getItem() instanceof WeaponItem wi) {
                // Applied after the enchantment modifiers, so enchantment bonuses are multiplied
                // too.
                damage *= wi.getBackstabMultiplier();
            }

            // Reflow the armor math for piercing weapons: raise the damage so that,
            // after vanilla armor reduction, only the non-pierced fraction of the
            // armor reduction remains.
            if (weaponStack.getItem() instanceof WeaponItem wi
                    && wi.getPierceFraction() > 0f
                    && target instanceof LivingEntity livingTarget) {
                int armor = livingTarget.getArmorValue();
                // Armor of 0 skips the reflow. The reduction can be at most 20/25 = 0.8, so the
                // divisor is never below 0.2.
                if (armor > 0) {
                    double toughness = livingTarget.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
                    // Example: armor 20, toughness 0, damage 10 and a pierce fraction of 0.5 give
                    // effective armor max(4, 15) = 15, a reduction of 0.6, a wanted result of 7,
                    // and about 14.37 sent.
                    double effectiveArmor = Math.min(20.0D, Math.max(armor / 5.0D, armor - damage / (2.0D + toughness / 4.0D)));
                    double reductionFraction = effectiveArmor / 25.0D;
                    double afterArmorWanted = damage * (1.0D - reductionFraction * (1.0F - wi.getPierceFraction()));
                    // The raised damage lowers the armor that vanilla applies to it, so the sent damage
                    // solves sent × (1 - (armor - sent / k) / 25) = wanted, then takes vanilla's clamps.
                    double k = 2.0D + toughness / 4.0D;
                    double sent = k * (Math.sqrt((25.0D - armor) * (25.0D - armor) + 100.0D * afterArmorWanted / k) - (25.0D - armor)) / 2.0D;
                    reductionFraction = Math.min(20.0D, Math.max(armor / 5.0D, armor - sent / k)) / 25.0D;
                    damage = (float) (afterArmorWanted / (1.0D - reductionFraction));
                }
            }

            // Post-hit effects run only when the target accepts the damage.
            if (target.hurtServer(serverLevel, damageSource, damage)) {
                EnchantmentHelper.doPostAttackEffectsWithItemSourceOnBreak(
                    serverLevel, target, damageSource, weaponStack, item -> {
                        // If post-attack effects break the weapon, the projectile is killed with
                        // it.
                        this.kill(serverLevel);
                    });

                if (target instanceof LivingEntity livingTarget) {
                    this.doKnockback(livingTarget, damageSource);
                    applyForcefulKnockback(weaponStack, livingTarget, owner);
                    this.doPostHurtEffects(livingTarget);

                    // Lifesteal for thrown weapons — credit the owner if it is a player
                    if (weaponStack.getItem() instanceof WeaponItem wi
                            && wi.hasTrait(WeaponTrait.LIFESTEAL)
                            && owner instanceof Player ownerPlayer) {
                        // Healing scales with the damage passed to hurtServer, after backstab and
                        // armor reflow.
                        ownerPlayer.heal(damage * WeaponTrait.LIFESTEAL.value());
                    }

                    // Disarm: apply Weakness II for 3s on the struck living target
                    if (weaponStack.getItem() instanceof WeaponItem wi
                            && wi.hasTrait(WeaponTrait.DISARM)) {
                        livingTarget.addEffect(new MobEffectInstance(
                            MobEffects.WEAKNESS, 60, 1));
                    }
                }
            }
        }

        // ShieldDisable trait on thrown hits: if the target player is actively
        // blocking, put their shield on cooldown and stop their use.
        if (weaponStack.getItem() instanceof WeaponItem wi
                && wi.hasTrait(WeaponTrait.SHIELD_DISABLE)
                && target instanceof Player shieldTarget) {
            // Outside the server block, so this runs on both sides and whether or not damage
            // landed.
            applyShieldDisable(shieldTarget, wi.getShieldDisableSeconds());
        }

        // Advancement trigger: direct thrown-weapon kills.
        // Fires after the damage pipeline so we can detect death.
        if (target instanceof LivingEntity livingTarget
                && livingTarget.isDeadOrDying()
                && owner instanceof ServerPlayer killerPlayer) {
            // Distance is measured from the thrower's position at the moment of the hit.
            double distance = killerPlayer.position().distanceTo(livingTarget.position());
            WeaponAdvancementHandler.fireThrownKillTrigger(
                killerPlayer, weaponStack, livingTarget, distance, isBackstab);
        }

        // Track pierced entity and determine if we should despawn
        if (this.customPierceLevel > 0) {
            // Recorded only when piercing. findHitEntity uses this set to skip these entities.
            this.piercedEntities.add(target.getId());
        }

        // Stop and bounce off if not piercing, or if we've used all pierce uses.
        // customPierceLevel=0 means normal thrown weapon.
        // customPierceLevel>0 is the enchanted piercing count.
        if (this.customPierceLevel <= 0 || this.piercedEntities.size() > this.customPierceLevel) {
            // For pierce level N this is reached on hit N + 1. Level 1 passes through the first
            // target and stops at the second. Setting dealtDamage also blocks further hits and
            // lets a loyal weapon return.
            this.dealtDamage = true;
            this.deflect(ProjectileDeflection.REVERSE, target, this.owner, false);
            // After reversing, the weapon keeps 2% of its horizontal speed and 20% of its vertical
            // speed.
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.02D, 0.2D, 0.02D));
        }
        SoundEvent hitSound = weaponStack.getItem() instanceof WeaponItem wiSound
            && wiSound.getMaterial() == ToolMaterial.WOOD
            ? SoundEvents.SPEAR_WOOD_HIT.value()
            : SoundEvents.SPEAR_HIT.value();
        this.playSound(hitSound, 1.0F, 1.0F);
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return ItemStack.EMPTY;
    }

    @Override
    protected boolean tryPickup(Player player) {
        // A returning weapon can also go straight into its owner's inventory when the base pickup
        // refuses.
        return super.tryPickup(player)
            || (this.isNoPhysics() && this.ownedBy(player) && player.getInventory().add(this.getPickupItem()));
    }

    @Override
    public void playerTouch(Player player) {
        // Only the owner, or anyone when there is no owner, can touch-collect the weapon. Other
        // players cannot, even with Pickup.ALLOWED.
        if (this.ownedBy(player) || this.getOwner() == null) {
            super.playerTouch(player);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.dealtDamage = input.getBooleanOr("DealtDamage", false);
        // Missing keys default to false and 0.
        this.customPierceLevel = input.getIntOr("CustomPierceLevel", 0);

        input.read("WeaponItem", ItemStack.CODEC).ifPresent(loadedStack -> {
            this.entityData.set(DATA_ITEM, loadedStack);
        });

        // Loyalty is recomputed from the loaded stack rather than saved.
        this.entityData.set(DATA_LOYALTY, computeLoyalty(this.getItem()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("DealtDamage", this.dealtDamage);
        output.putInt("CustomPierceLevel", this.customPierceLevel);
        output.store("WeaponItem", ItemStack.CODEC, this.entityData.get(DATA_ITEM));
    }

    @Override
    public void tickDespawn() {
        int loyalty = this.entityData.get(DATA_LOYALTY);
        // A loyal weapon that players may pick up never despawns. All others despawn normally.
        if (this.pickup != Pickup.ALLOWED || loyalty <= 0) {
            super.tickDespawn();
        }
    }

    /**
     * Apply a forceful shove to the target based on the weapon's KnockbackMultiplier.
     * Direction is the thrower-to-target ground-projected vector (horizontal only).
     * A small upward pop is added so grounded targets don't just slide endlessly.
     * Fired in addition to the vanilla doKnockback.
     *
     * No-op if:
     *  - weaponItem isn't a WeaponItem
     *  - owner isn't LivingEntity, or owner == target (self-throw)
     *  - KnockbackMultiplier ≤ 1.0 (no boost beyond vanilla)
     *  - target has 100% knockback resistance
     */
    private static void applyForcefulKnockback(ItemStack weaponStack, LivingEntity target, @Nullable Entity owner) {
        if (!(weaponStack.getItem() instanceof WeaponItem wi)) return;
        if (!(owner instanceof LivingEntity attacker)) return;
        if (target == attacker) return;

        float multiplier = wi.getKnockbackMultiplier();
        if (multiplier <= 1.0f) return;

        double resistance = target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (resistance >= 1.0) return;
        // Knockback resistance scales the shove down. Resistance of 0.25 leaves 75% of it.
        double strengthFactor = 1.0 - resistance;

        // Push the target away from the thrower along the horizontal plane
        Vec3 delta = target.position().subtract(attacker.position());
        Vec3 horizontal = new Vec3(delta.x, 0, delta.z).normalize();

        // Horizontal scale: multiplier adds (N-1)*0.4 extra
        double extraPush = 0.4 * (multiplier - 1.0f) * strengthFactor;
        // Small vertical pop scales gently with the multiplier
        double pop = 0.05 * (multiplier - 1.0f) * strengthFactor;

        target.push(horizontal.x * extraPush, pop, horizontal.z * extraPush);
    }

    /**
     * ShieldDisable trait: if the target player is actively blocking, stop
     * their usage, put their shield on cooldown, and broadcast the vanilla
     * shield-break status byte (byte 30).
     */
    private static void applyShieldDisable(Player target, float seconds) {
        // Zero or negative seconds disables the effect.
        if (seconds <= 0.0F) return;
        ItemStack using = target.getItemBlockingWith();
        // Only acts while the player is blocking.
        if (using == null || using.isEmpty()) return;

        target.stopUsingItem();
        // Seconds converted to ticks and truncated: 1.5 seconds gives 30 ticks.
        target.getCooldowns().addCooldown(using, (int) (seconds * 20));

        if (target.level() instanceof ServerLevel sl) {
            sl.broadcastEntityEvent(target, (byte) 30);
        }
    }

    @Override
    protected float getWaterInertia() {
        return 0.4F;
    }

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        ItemStack stack = this.getItem();
        if (stack.getItem() instanceof WeaponItem wi
            && wi.getMaterial() == ToolMaterial.WOOD) {
            return SoundEvents.SPEAR_WOOD_HIT.value();
        }

        return SoundEvents.SPEAR_HIT.value();
    }
}
