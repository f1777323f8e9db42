package com.minobex.weaponsofwar.item;

import com.minobex.weaponsofwar.entity.ThrownWeaponEntity;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A single item class backing every weapon. Each instance is configured with a tool
 * material, a set of {@link WeaponTrait}s, and a render scale; all weapon behaviour
 * derives from these traits.
 */
public class WeaponItem extends Item {
    private final ToolMaterial material;
    private final EnumSet<WeaponTrait> traits;
    private final float renderScale;

    /** Fall distance (blocks) that must be exceeded for a Gravity smash. */
    private static final float GRAVITY_SMASH_FALL_THRESHOLD = 1.5F;

    public WeaponItem(Properties properties, ToolMaterial material, Set<WeaponTrait> traits, float renderScale) {
        super(properties);
        this.material = material;
        // EnumSet.copyOf throws on an empty collection that is not itself an EnumSet, so an empty
        // input is given its own empty set. Either branch leaves this item with its own set, so
        // the caller's set can change afterwards without affecting it.
        this.traits = traits.isEmpty() ? EnumSet.noneOf(WeaponTrait.class) : EnumSet.copyOf(traits);
        this.renderScale = renderScale;
    }

    public boolean hasTrait(WeaponTrait trait) {
        return this.traits.contains(trait);
    }

    public Set<WeaponTrait> getTraits() {
        return this.traits;
    }

    public ToolMaterial getMaterial() {
        return this.material;
    }

    /** Visual scale used when rendering the weapon. */
    public float getRenderScale() {
        return this.renderScale;
    }

    public boolean hasDeflect() {
        return hasTrait(WeaponTrait.DEFLECT);
    }

    /** Attack-damage value from the weapon's damage trait. */
    public float getDamage() {
        return traitValue(WeaponTrait.Category.DAMAGE);
    }

    /** Attack-speed value from the weapon's attack-speed trait. */
    public float getAttackSpeed() {
        return traitValue(WeaponTrait.Category.ATTACK_SPEED);
    }

    /** Reach bonus in blocks (0 = none). */
    public float getReach() {
        return traitValue(WeaponTrait.Category.REACH);
    }

    /** Sweep-damage fraction of the attack. */
    public float getSweepRatio() {
        return traitValue(WeaponTrait.Category.SWEEP);
    }

    /** {@code true} when this weapon has any degree of the sweep attack. */
    public boolean hasSweep() {
        // This checks only that a SWEEP-category trait is present, not its value, so it can be
        // true even when getSweepRatio() returns 0.
        return this.traits.stream().anyMatch(t -> t.category() == WeaponTrait.Category.SWEEP);
    }

    /** Armor-pierce fraction. */
    public float getPierceFraction() {
        return traitValue(WeaponTrait.Category.PIERCE);
    }

    /** Value of the first trait in {@code category} this weapon has (0 when it lacks one). */
    private float traitValue(WeaponTrait.Category category) {
        // Only the first matching trait counts; a weapon with no trait in the category reads as 0.
        return WeaponTrait.firstValue(this.traits, category, 0.0F);
    }

    /** Backstab damage multiplier, or 1 without the trait. */
    public float getBackstabMultiplier() {
        return hasTrait(WeaponTrait.BACKSTAB_BONUS) ? WeaponTrait.BACKSTAB_BONUS.value() : 1.0F;
    }

    /** Knockback strength multiplier (Forceful). */
    public float getKnockbackMultiplier() {
        // Tier 2 is checked first, so it wins if both tiers are present.
        if (hasTrait(WeaponTrait.FORCEFUL_2)) return WeaponTrait.FORCEFUL_2.value();
        if (hasTrait(WeaponTrait.FORCEFUL_1)) return WeaponTrait.FORCEFUL_1.value();
        return 1.0F;
    }

    /** Seconds a struck shield is disabled (Shield Disable), or 0. */
    public float getShieldDisableSeconds() {
        return hasTrait(WeaponTrait.SHIELD_DISABLE) ? WeaponTrait.SHIELD_DISABLE.value() : 0.0F;
    }

    /** Precision damage multiplier. */
    public float getPrecisionMultiplier() {
        if (hasTrait(WeaponTrait.PRECISION_2)) return WeaponTrait.PRECISION_2.value();
        if (hasTrait(WeaponTrait.PRECISION_1)) return WeaponTrait.PRECISION_1.value();
        return 1.0F;
    }

    /** Hook multiplier. */
    public float getHookMultiplier() {
        if (hasTrait(WeaponTrait.HOOK_2)) return WeaponTrait.HOOK_2.value();
        if (hasTrait(WeaponTrait.HOOK_1)) return WeaponTrait.HOOK_1.value();
        return 1.0F;
    }

    /** First Strike multiplier, or 1 without the trait. */
    public float getFirstStrikeMultiplier() {
        return hasTrait(WeaponTrait.FIRST_STRIKE) ? WeaponTrait.FIRST_STRIKE.value() : 1.0F;
    }

    /**
     * True when this weapon's material is high enough in tier to harvest the block,
     * i.e. the block isn't in the material's incorrect-for-drops tag.
     */
    private boolean isCorrectTier(BlockState state) {
        // A block in the material's incorrect-for-drops tag needs a higher tier than this
        // material.
        return !state.is(this.material.incorrectBlocksForDrops());
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // The checks run in a fixed order and the first matching tag decides. A block the weapon
        // can mine but is too low a tier for breaks at speed 1, not at the item default.
        if (hasTrait(WeaponTrait.AXE_MINING) && state.is(BlockTags.MINEABLE_WITH_AXE)) {
            return isCorrectTier(state) ? this.material.speed() : 1.0F;
        }
        if (hasTrait(WeaponTrait.PICK_MINING) && state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return isCorrectTier(state) ? this.material.speed() : 1.0F;
        }
        if (hasTrait(WeaponTrait.HARVEST) && state.is(BlockTags.MINEABLE_WITH_HOE)) {
            return isCorrectTier(state) ? this.material.speed() : 1.0F;
        }
        if (hasTrait(WeaponTrait.SHOVEL_MINING) && state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            return isCorrectTier(state) ? this.material.speed() : 1.0F;
        }
        return super.getDestroySpeed(stack, state);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // Keep this in the same order as getDestroySpeed, so mining speed and drops agree for
        // blocks in more than one tag.
        if (hasTrait(WeaponTrait.AXE_MINING) && state.is(BlockTags.MINEABLE_WITH_AXE)) {
            return isCorrectTier(state);
        }
        if (hasTrait(WeaponTrait.PICK_MINING) && state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return isCorrectTier(state);
        }
        if (hasTrait(WeaponTrait.HARVEST) && state.is(BlockTags.MINEABLE_WITH_HOE)) {
            return isCorrectTier(state);
        }
        if (hasTrait(WeaponTrait.SHOVEL_MINING) && state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            return isCorrectTier(state);
        }
        return super.isCorrectToolForDrops(stack, state);
    }
    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // Charge/thrust wind up like a spear, thrown weapons like a trident, and defensive
        // weapons raise a block — so the hold pose reads the same as the underlying action.
        if (hasTrait(WeaponTrait.THROWABLE)) {
            // THROWABLE comes before CHARGE, THRUST and DEFLECT, so a weapon with several of them
            // shows the trident pose.
            return ItemUseAnimation.TRIDENT;
        }
        if (hasTrait(WeaponTrait.CHARGE) || hasTrait(WeaponTrait.THRUST)) {
            return ItemUseAnimation.SPEAR;
        }
        if (hasTrait(WeaponTrait.DEFLECT)) {
            return ItemUseAnimation.BLOCK;
        }
        return super.getUseAnimation(stack);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Kinetic weapons take their use duration from the kinetic_weapon component.
        KineticWeapon kinetic = stack.get(DataComponents.KINETIC_WEAPON);
        if (kinetic != null) {
            // The component's duration takes priority over the 72000 below, even for throwable or
            // deflect weapons.
            return kinetic.computeDamageUseDuration();
        }
        if (hasTrait(WeaponTrait.THROWABLE) || hasTrait(WeaponTrait.DEFLECT)) {
            // 72000 ticks is one hour at 20 ticks per second.
            return 72000; // hold indefinitely until released / blocking ends
        }
        return super.getUseDuration(stack, entity);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Dash is checked before charge, throw and deflect, so a dash weapon never starts using
        // the item here.
        if (hasTrait(WeaponTrait.DASH_1) || hasTrait(WeaponTrait.DASH_2)) {
            // Dash is an instant horizontal lunge rather than a charge-and-release, and is
            // throttled by a per-item cooldown. Tier 2 lunges roughly twice as far and
            // recharges sooner, costing more hunger.
            if (player.getCooldowns().isOnCooldown(stack)) {
                // PASS means the cooldown leaves no lunge and no hunger or durability cost.
                return InteractionResult.PASS;
            }

            boolean tier2 = hasTrait(WeaponTrait.DASH_2);
            // The tier 2 power is exactly twice the tier 1 power (0.916 = 2 × 0.458).
            float power = tier2 ? 0.916F : 0.458F;
            float cooldownSeconds = (tier2 ? WeaponTrait.DASH_2 : WeaponTrait.DASH_1).value();

            // The lunge costs hunger (more at the higher tier).
            player.causeFoodExhaustion(tier2 ? 8.0F : 4.0F);

            // Each dash wears the tool by one point, in the slot of the hand that dashed.
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);

            // Surge horizontally along the look direction (ignoring pitch so we don't rocket skyward).
            Vec3 look = player.getLookAngle();
            // When looking straight up or down the horizontal part is near zero, and normalize()
            // returns a zero vector. The lunge then has no effect, but hunger, wear and cooldown
            // are still spent.
            Vec3 horizontal = new Vec3(look.x, 0.0, look.z).normalize();
            player.addDeltaMovement(new Vec3(horizontal.x * power, 0.0, horizontal.z * power));
            // This marks the velocity change so the server sends it to the client.
            player.hurtMarked = true;
            // For example, tier 2 gives 2.5 × 20 = 50 ticks and tier 1 gives 100 ticks.
            player.getCooldowns().addCooldown(stack, (int) (cooldownSeconds * 20));
            // A null player means everyone nearby hears the sound, including the dasher.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 0.8F, 1.2F);
            return InteractionResult.CONSUME;
        }
        if (hasTrait(WeaponTrait.CHARGE) || hasTrait(WeaponTrait.THROWABLE) || hasTrait(WeaponTrait.DEFLECT)) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return super.use(level, player, hand);
    }

    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        super.onUseTick(level, livingEntity, stack, remainingUseDuration);
        KineticWeapon kineticWeapon = stack.get(DataComponents.KINETIC_WEAPON);
        if (kineticWeapon != null) {
            // The slot follows the hand actually in use, so an off-hand weapon takes the damage in
            // the off-hand slot.
            EquipmentSlot equipmentSlot = livingEntity.getUsedItemHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            kineticWeapon.damageEntities(stack, remainingUseDuration, livingEntity, equipmentSlot);
        }
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            if (!hasTrait(WeaponTrait.THROWABLE)) {
                return false;
            }
            // useTime is in ticks. With a 72000 duration, timeLeft 71990 gives 10, the minimum
            // charge of half a second.
            int useTime = getUseDuration(stack, entity) - timeLeft;
            if (useTime < 10) {
                return false; // not charged long enough
            }
            if (!level.isClientSide()) {
                ThrownWeaponEntity projectile = new ThrownWeaponEntity(level, player, stack);
                // The projectile launches at speed 2.5 with inaccuracy 1.0 and no extra pitch
                // offset.
                projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.5F, 1.0F);
                level.addFreshEntity(projectile);
            }
            // The stat and the shrink run on both sides, but only the server spawns the
            // projectile.
            player.awardStat(Stats.ITEM_USED.get(this));
            if (!player.hasInfiniteMaterials()) {
                // In creative the stack stays in hand while a copy is thrown.
                stack.shrink(1); // the weapon leaves the hand and flies away
            }
            return true;
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        // With no traits the tooltip gets neither the blank line nor the hint.
        if (this.traits.isEmpty()) {
            return;
        }

        // The tooltip opens with a single blank line, then the trait block. When the stack is
        // enchanted, a second blank line closes the block before the enchantments listing.
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        boolean hasEnchantments = enchantments != null && !enchantments.isEmpty();

        tooltip.accept(Component.empty());

        if (flag.hasShiftDown()) {
            // Expanded view: the full trait list.
            WeaponTraitTooltip.renderExpanded(tooltip, this.traits);
        } else {
            // Collapsed view: a short hint; the full list shows while Shift is held.
            tooltip.accept(WeaponTraitTooltip.collapsedHint());
        }

        if (hasEnchantments) {
            tooltip.accept(Component.empty());
        }
    }

    // Gravity smash bonus

    /** True when {@code attacker} has fallen far enough, and isn't gliding, to gravity-smash (shared by all hooks). */
    public static boolean canGravitySmash(LivingEntity attacker) {
        // The comparison is strict, so a fall of exactly 1.5 blocks does not count.
        return attacker.fallDistance > GRAVITY_SMASH_FALL_THRESHOLD && !attacker.isFallFlying();
    }

    @Override
    public float getAttackDamageBonus(Entity victim, float ignoredDamage, DamageSource source) {
        float base = super.getAttackDamageBonus(victim, ignoredDamage, source);
        if (!hasTrait(WeaponTrait.GRAVITY)) return base;
        // Only a living direct attacker qualifies, so a thrown weapon's hit gets no smash bonus.
        if (source.getDirectEntity() instanceof LivingEntity attacker) {
            if (!canGravitySmash(attacker)) return base;
            // The bonus is continuous at the breakpoints. For example, a 2-block fall gives 8, a
            // 5-block fall gives 12 + 4 = 16, and a 10-block fall gives 22 + 2 = 24.
            double fallDist = attacker.fallDistance;
            // Bonus grows by 4 per block up to 3 blocks, by 2 per block up to 8, then by 1 per block.
            double smashBonus;
            if (fallDist <= 3.0) {
                smashBonus = 4.0 * fallDist;
            } else if (fallDist <= 8.0) {
                smashBonus = 12.0 + 2.0 * (fallDist - 3.0);
            } else {
                smashBonus = 22.0 + (fallDist - 8.0);
            }
            return base + (float) smashBonus;
        }
        return base;
    }

    /**
     * After a gravity smash, reset the attacker's fall distance so the fall that powered
     * the hit doesn't count on landing.
     */
    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.postHurtEnemy(stack, target, attacker);
        // The same threshold check as the damage bonus; clearing the fall distance here also ends
        // the smash state.
        if (hasTrait(WeaponTrait.GRAVITY) && canGravitySmash(attacker)) {
            attacker.resetFallDistance();
        }
    }

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.hurtEnemy(stack, target, attacker);
        // This depends on the fall distance still being above the threshold. If postHurtEnemy's
        // reset ran first, this block would be skipped.
        if (hasTrait(WeaponTrait.GRAVITY) && canGravitySmash(attacker)) {
            // Keep horizontal momentum and replace the vertical speed with a tiny upward value.
            attacker.setDeltaMovement(attacker.getDeltaMovement().with(Direction.Axis.Y, 0.01F));
            // Suppress fall damage from the current impulse.
            attacker.setIgnoreFallDamageFromCurrentImpulse(true, attacker.position());
            // Push the server-side velocity change to the client.
            if (attacker instanceof ServerPlayer sp) {
                // Only the attacking player is sent the packet; other entities rely on normal
                // tracking.
                sp.connection.send(new ClientboundSetEntityMotionPacket(sp));
            }
        }
    }
}
