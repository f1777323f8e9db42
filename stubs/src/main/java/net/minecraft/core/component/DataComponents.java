// Stand-in for Minecraft's DataComponents: the item components the mod reads or sets.
package net.minecraft.core.component;

import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Only names, with no codec or registration; Minecraft's component types carry codecs and live in
 * a registry.
 */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<Enchantable> ENCHANTABLE = new DataComponentType<>("enchantable");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("attribute_modifiers");
    public static final DataComponentType<AttackRange> ATTACK_RANGE = new DataComponentType<>("attack_range");
    public static final DataComponentType<Weapon> WEAPON = new DataComponentType<>("weapon");
    public static final DataComponentType<SwingAnimation> SWING_ANIMATION = new DataComponentType<>("swing_animation");
    public static final DataComponentType<Float> MINIMUM_ATTACK_CHARGE = new DataComponentType<>("minimum_attack_charge");
    public static final DataComponentType<PiercingWeapon> PIERCING_WEAPON = new DataComponentType<>("piercing_weapon");
    public static final DataComponentType<KineticWeapon> KINETIC_WEAPON = new DataComponentType<>("kinetic_weapon");
    public static final DataComponentType<UseEffects> USE_EFFECTS = new DataComponentType<>("use_effects");
}
