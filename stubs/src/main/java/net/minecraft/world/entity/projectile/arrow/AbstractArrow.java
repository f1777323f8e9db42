// Stand-in for Minecraft's AbstractArrow: a straight flight (no gravity) that asks findHitEntity, posts
// ProjectileImpactEvent and calls onHitEntity; it lands on the floor at y = 0, then counts ground time
// and despawns; players pick it up by its pickup rule.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    protected int inGroundTime;
    private boolean inGround;
    private int life;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    private ItemStack firedFromWeapon = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
        this(type, level);
        setPos(owner.getEyePosition().add(0, -0.1, 0));
        this.owner = owner;
        this.pickupItemStack = pickupItem.copy();
        this.firedFromWeapon = firedFromWeapon.copy();
    }

    @Override
    public void tick() {
        super.tick();
        if (inGround && !isNoPhysics()) {
            inGroundTime++;
            tickDespawn();
            return;
        }
        Vec3 start = position();
        Vec3 end = start.add(getDeltaMovement());
        if (!isNoPhysics()) {
            EntityHitResult hit = findHitEntity(start, end);
            if (hit != null && NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) {
                end = position(); // stays where the cancelling listener left it, as at the game's hit point
            } else if (hit != null) {
                onHitEntity(hit);
                if (isRemoved()) return;
                end = position().add(getDeltaMovement());
            }
        }
        if (!isNoPhysics() && end.y <= 0) {
            setPos(end.x, 0, end.z);
            setDeltaMovement(Vec3.ZERO);
            inGround = true;
            playSound(getDefaultHitGroundSoundEvent(), 1.0F, 1.0F);
        } else {
            setPos(end);
        }
    }

    public boolean isNoPhysics() { return noPhysics; }
    public void setNoPhysics(boolean noPhysics) {
        this.noPhysics = noPhysics;
        if (noPhysics) inGround = false;
    }

    public ItemStack getWeaponItem() { return firedFromWeapon; }
    public ItemStack getPickupItem() { return pickupItemStack.copy(); }
    protected abstract ItemStack getDefaultPickupItem();
    protected float getWaterInertia() { return 0.6F; }
    protected SoundEvent getDefaultHitGroundSoundEvent() { return SoundEvents.ARROW_HIT; }

    protected EntityHitResult findHitEntity(Vec3 start, Vec3 end) {
        // The owner is never hit here, whereas the game's arrow can hit its owner once it has
        // flown clear of it.
        return net.minecraft.world.entity.projectile.ProjectileUtil.getEntityHitResult(level(), this, start, end,
                getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), e -> e.isAlive() && e != owner);
    }

    /** Deals 2 damage per block of speed, then stops. */
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.getEntity();
        DamageSource source = damageSources().arrow(this, owner == null ? this : owner);
        // No critical-arrow bonus is added here, whereas the game adds a random extra amount to a
        // critical arrow's damage.
        if (level() instanceof ServerLevel serverLevel
                && target.hurtServer(serverLevel, source, (float) Math.ceil(2.0 * getDeltaMovement().length()))
                && target instanceof LivingEntity living) {
            doKnockback(living, source);
            doPostHurtEffects(living);
        }
        // The arrow is discarded even when the hurt fails, whereas the game's arrow bounces back
        // slowed when its hit does no harm.
        discard();
    }

    /** Knockback's level from the weapon pushes the target along the flight. */
    protected void doKnockback(LivingEntity target, DamageSource source) {
        int level = firedFromWeapon.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                .getLevel(Enchantments.holder(Enchantments.KNOCKBACK));
        Vec3 push = getDeltaMovement().multiply(1, 0, 1).normalize();
        if (level > 0 && push.lengthSqr() > 0) target.knockback(level * 0.6, -push.x, -push.z);
    }

    protected void doPostHurtEffects(LivingEntity target) { }

    protected boolean tryPickup(Player player) {
        return switch (pickup) {
            case ALLOWED -> player.getInventory().add(getPickupItem());
            case CREATIVE_ONLY -> player.hasInfiniteMaterials();
            default -> false;
        };
    }

    @Override
    public void playerTouch(Player player) {
        if (!level().isClientSide() && (inGround || isNoPhysics()) && tryPickup(player)) discard();
    }

    /** Despawns after 1200 ticks in the ground. */
    public void tickDespawn() {
        if (++life >= 1200) discard();
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // An out-of-range pickup value throws here, whereas the game's Pickup.byOrdinal falls back
        // to DISALLOWED.
        pickup = Pickup.values()[input.getIntOr("pickup", 0)];
        inGround = input.getBooleanOr("inGround", false);
        life = input.getIntOr("life", 0);
        input.read("item", ItemStack.CODEC).ifPresent(stack -> pickupItemStack = stack);
        input.read("weapon", ItemStack.CODEC).ifPresent(stack -> firedFromWeapon = stack);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("pickup", pickup.ordinal());
        output.putBoolean("inGround", inGround);
        output.putInt("life", life);
        output.store("item", ItemStack.CODEC, pickupItemStack);
        output.store("weapon", ItemStack.CODEC, firedFromWeapon);
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
