// Stand-in for Minecraft's LivingEntity: health, attributes, armor, effects, hands, item use, and the
// damage and knockback steps that post NeoForge's events as the game does.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, Double> baseValues = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean fallFlying;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean ignoreFallDamageFromCurrentImpulse;
    public int swingCount;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (isUsingItem()) {
            useItem.getItem().onUseTick(level(), this, useItem, --useItemRemaining);
        }
    }

    // Attributes: base value plus the ADD_VALUE modifiers of the held item's main-hand entries.
    public void setBaseValue(Holder<Attribute> attribute, double value) {
        baseValues.put(attribute, value);
    }

    /**
     * This stub counts only main-hand ADD_VALUE modifiers and falls back to the default for
     * attributes the entity never set; the game applies every operation and slot and needs
     * registered attributes.
     */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double value = baseValues.getOrDefault(attribute, attribute.value().defaultValue());
        ItemAttributeModifiers modifiers = getMainHandItem().get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers != null) {
            for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                if (entry.attribute() == attribute && entry.slot().test(EquipmentSlot.MAINHAND)
                        && entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE) {
                    value += entry.modifier().amount();
                }
            }
        }
        return value;
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    @Override
    public void kill(ServerLevel level) { health = 0; }
    public boolean isFallFlying() { return fallFlying; }
    public void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }
    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }
    public boolean isMobilityRestricted() { return false; }

    public void setIgnoreFallDamageFromCurrentImpulse(boolean ignore, Vec3 position) {
        this.ignoreFallDamageFromCurrentImpulse = ignore;
    }

    /** Posts LivingIncomingDamageEvent, applies the amount after armor, then posts LivingDamageEvent.Post. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        float dealt = afterArmor(incoming.getAmount());
        setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, incoming.getAmount(), dealt));
        return true;
    }

    /** The game's armor formula: armor and toughness reduce damage by up to 80 %. */
    private float afterArmor(float damage) {
        float armor = getArmorValue();
        float toughness = 2.0F + (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS) / 4.0F;
        float reduction = Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / toughness)) / 25.0F;
        return damage * (1.0F - reduction);
    }

    /** Posts LivingKnockBackEvent, then pushes the entity away from (x, z) scaled by its resistance. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) return;
        strength = event.getStrength() * (1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        if (strength <= 0) return;
        Vec3 push = new Vec3(event.getRatioX(), 0, event.getRatioZ()).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x / 2 - push.x, onGround() ? Math.min(0.4, motion.y / 2 + strength) : motion.y, motion.z / 2 - push.z);
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    /**
     * This stub replaces any current instance and always returns true, whereas the game merges
     * with it, checks whether the entity can be affected and posts effect events.
     */
    public boolean addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    /** Sets the slot and, when the item changes, posts LivingEquipmentChangeEvent. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = getItemBySlot(slot);
        equipment.put(slot, stack);
        // This stub posts at once when the stack object changes, while NeoForge posts during the
        // tick when the stacks no longer match.
        if (old != stack) NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, old, stack));
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * This stub posts no LivingEntityUseItemEvent.Start, so nothing can change or cancel the
     * duration as in NeoForge.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
        usedHand = hand;
    }

    /** Lets go of the item in use, as when right-click is released. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public ItemStack getItemBlockingWith() {
        return isUsingItem() && useItem.getItem().getUseAnimation(useItem) == ItemUseAnimation.BLOCK ? useItem : null;
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swingCount++;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", health);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }
}
