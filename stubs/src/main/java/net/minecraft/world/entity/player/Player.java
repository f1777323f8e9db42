// Stand-in for Minecraft's Player: abilities, inventory, cooldowns, hunger, attack strength, and the
// melee attack that posts NeoForge's attack and sweep events, and the tick that posts PlayerTickEvent.Post,
// as the game does.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    protected int attackStrengthTicker;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        cooldowns.tick();
        // Only the Post event is posted here, while NeoForge's player tick also posts
        // PlayerTickEvent.Pre before the tick's work.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public Abilities getAbilities() { return abilities; }
    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public FoodData getFoodData() { return foodData; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    public void causeFoodExhaustion(float exhaustion) { foodData.addExhaustion(exhaustion); }
    public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    public float getAttackStrengthScale(float adjustTicks) {
        float delay = (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + adjustTicks) / delay));
    }

    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    /** True while the item's minimum attack charge is not yet reached. */
    public boolean cannotAttackWithItem(ItemStack stack, int adjustTicks) {
        Float minimum = stack.get(DataComponents.MINIMUM_ATTACK_CHARGE);
        return minimum != null && getAttackStrengthScale(adjustTicks) < minimum;
    }

    /**
     * The melee attack: posts AttackEntityEvent, adds the held item's damage bonus, hurts the target,
     * knocks it back, posts SweepAttackEvent and sweeps, then calls hurtEnemy and postHurtEnemy.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        ItemStack weapon = getMainHandItem();
        DamageSource source = damageSources().playerAttack(this);
        // This damage is never scaled by attack strength and gets no critical hit, and no
        // CriticalHitEvent is posted, unlike the game's attack.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        damage += weapon.getItem().getAttackDamageBonus(target, damage, source);
        boolean vanillaSweep = getAttackStrengthScale(0.5F) > 0.9F && onGround() && !isSprinting();
        if (!(level() instanceof ServerLevel serverLevel) || !target.hurtServer(serverLevel, source, damage)) return;
        LivingEntity living = target instanceof LivingEntity l ? l : null;
        if (living != null) {
            living.knockback(0.4, Math.sin(Math.toRadians(getYRot())), -Math.cos(Math.toRadians(getYRot())));
        }
        if (NeoForge.EVENT_BUS.post(new SweepAttackEvent(this, target, vanillaSweep)).isSweeping()) {
            float sweep = 1.0F + (float) getAttributeValue(Attributes.SWEEPING_DAMAGE_RATIO) * damage;
            for (Entity other : serverLevel.getEntities()) {
                if (other != this && other != target && other instanceof LivingEntity
                        && other.position().distanceTo(target.position()) < 1.5) {
                    other.hurtServer(serverLevel, source, sweep);
                }
            }
        }
        if (living != null) {
            weapon.getItem().hurtEnemy(weapon, living, this);
            weapon.getItem().postHurtEnemy(weapon, living, this);
        }
        // The game's attack also adds 0.1 food exhaustion, which this stub never does.
        resetAttackStrengthTicker();
    }
}
