// Stand-in for Minecraft's Item: default components from its Properties, and the default behaviour of
// each method the mod overrides.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final Map<DataComponentType<?>, Object> components;
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.id = properties.id;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDefault(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public String getDescriptionId() {
        return "item." + id.identifier().getNamespace() + "." + id.identifier().getPath();
    }

    /**
     * Always 1.0 whatever the block, unlike Minecraft's Item, which takes the speed from the
     * item's Tool component when it has one.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }
    /**
     * Always false in this stub, whereas Minecraft's Item decides from the Tool component's rules
     * for the block.
     */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.NONE; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) { }
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { return false; }
    public float getAttackDamageBonus(Entity target, float damage, DamageSource source) { return 0.0F; }
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { }
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) { }

    /** Wears the weapon by its Weapon component's damage per attack. */
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        var weapon = stack.get(DataComponents.WEAPON);
        if (weapon != null) stack.hurtAndBreak(weapon.itemDamagePerAttack(), attacker, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
    }

    @Override
    public String toString() {
        return id.identifier().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() { };
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties durability(int maxDamage) {
            return component(DataComponents.MAX_DAMAGE, maxDamage).component(DataComponents.DAMAGE, 0);
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applySwordProperties(this, attackDamage, attackSpeed);
        }
    }
}
