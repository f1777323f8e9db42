/*
 * Registers the mod's items through a NeoForge DeferredRegister: two plain parts, plus one weapon
 * for every pairing of a material in MATERIALS with a weapon type in WEAPON_TYPES. Each weapon
 * type is a WeaponStats trait set. A static block checks each set against trait-combination rules,
 * then registers one factory per material. Each factory turns the traits into damage, speed, reach
 * and sweep values and optional shield-disable, stab and charge components on a WeaponItem. The
 * factories run later, when the register builds its items, while WEAPONS is filled at class load
 * with the deferred handles keyed by item name.
 */
package com.minobex.weaponsofwar.item;

import com.minobex.weaponsofwar.WeaponsOfWar;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.Enchantable;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Every item in this class goes through this register. The lambdas handed to registerItem are
     * stored and run when the register creates the items, not while this class initializes.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(WeaponsOfWar.MOD_ID);

    // Component items
    public static final DeferredItem<Item> HANDLE = ITEMS.registerItem("handle", Item::new);
    public static final DeferredItem<Item> POLE = ITEMS.registerItem("pole", Item::new);

    /**
     * Tool materials for weapon tiers, keyed by the prefix used in item names.
     */
    public static final Map<String, ToolMaterial> MATERIALS = new LinkedHashMap<>();
    static {
        // Insertion order here sets the order in which each weapon type's material variants are
        // registered, and the key becomes the item name prefix.
        MATERIALS.put("wood", ToolMaterial.WOOD);
        MATERIALS.put("stone", ToolMaterial.STONE);
        MATERIALS.put("copper", ToolMaterial.COPPER);
        MATERIALS.put("iron", ToolMaterial.IRON);
        MATERIALS.put("gold", ToolMaterial.GOLD);
        MATERIALS.put("diamond", ToolMaterial.DIAMOND);
        MATERIALS.put("netherite", ToolMaterial.NETHERITE);
    }

    /**
     * Trait set of a weapon type.
     */
    public record WeaponStats(Set<WeaponTrait> traits) {
        /**
         * EnumSet.copyOf on a plain collection throws IllegalArgumentException when that
         * collection is empty, because it has no element to take the enum type from, so the empty
         * case builds an empty set explicitly. A null set fails here with a NullPointerException
         * from isEmpty.
         */
        public WeaponStats {
            traits = traits.isEmpty()
                ? EnumSet.noneOf(WeaponTrait.class)
                : EnumSet.copyOf(traits);
        }
    }

    /**
     * Filled before the registration block below reads it, because static initializers run in
     * textual order. Set.of throws IllegalArgumentException if a listing repeats a trait, so a
     * typo such as two ONE_HANDED entries fails at class load.
     */
    public static final Map<String, WeaponStats> WEAPON_TYPES = new LinkedHashMap<>();
    static {
        WEAPON_TYPES.put("longsword", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_STANDARD, WeaponTrait.SPEED_STANDARD,
                WeaponTrait.REACH_1,
                WeaponTrait.ONE_HANDED, WeaponTrait.SWEEP_1
        )));
        WEAPON_TYPES.put("rapier", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.FAST,
                WeaponTrait.REACH_STANDARD,
                WeaponTrait.ONE_HANDED, WeaponTrait.PRECISION_2, WeaponTrait.DASH_2, WeaponTrait.THRUST
        )));
        WEAPON_TYPES.put("katana", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.SPEED_STANDARD,
                WeaponTrait.REACH_1,
                WeaponTrait.ONE_HANDED, WeaponTrait.FIRST_STRIKE
        )));
        WEAPON_TYPES.put("sickle", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.FAST,
                WeaponTrait.REACH_STANDARD,
                WeaponTrait.ONE_HANDED, WeaponTrait.HARVEST, WeaponTrait.DISCOMBOBULATE
        )));
        WEAPON_TYPES.put("war_pick", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_BRUTAL, WeaponTrait.SLUGGISH,
                WeaponTrait.REACH_STANDARD,
                WeaponTrait.ONE_HANDED, WeaponTrait.PICK_MINING, WeaponTrait.PIERCE_1
        )));
        WEAPON_TYPES.put("combat_shovel", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.SPEED_STANDARD,
                WeaponTrait.REACH_STANDARD,
                WeaponTrait.ONE_HANDED, WeaponTrait.SHOVEL_MINING, WeaponTrait.FORCEFUL_1
        )));
        WEAPON_TYPES.put("mallet", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_HEAVY, WeaponTrait.SLUGGISH,
                WeaponTrait.REACH_STANDARD,
                WeaponTrait.ONE_HANDED, WeaponTrait.GRAVITY, WeaponTrait.IMMOVABLE
        )));
        WEAPON_TYPES.put("javelin", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.SPEED_STANDARD,
                WeaponTrait.REACH_1,
                WeaponTrait.ONE_HANDED, WeaponTrait.THROWABLE, WeaponTrait.PRECISION_1, WeaponTrait.THRUST
        )));
        WEAPON_TYPES.put("dagger", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.QUICK,
                WeaponTrait.UNREACH,
                WeaponTrait.ONE_HANDED, WeaponTrait.BACKSTAB_BONUS, WeaponTrait.THROWABLE
        )));
        WEAPON_TYPES.put("sai", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.FAST,
                WeaponTrait.UNREACH,
                WeaponTrait.ONE_HANDED, WeaponTrait.DEFLECT, WeaponTrait.DISARM
        )));
        WEAPON_TYPES.put("tomahawk", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_HEAVY, WeaponTrait.SPEED_STANDARD,
                WeaponTrait.UNREACH,
                WeaponTrait.ONE_HANDED, WeaponTrait.THROWABLE, WeaponTrait.SHIELD_DISABLE
        )));
        WEAPON_TYPES.put("kunai", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.RAPID,
                WeaponTrait.UNREACH,
                WeaponTrait.ONE_HANDED, WeaponTrait.THROWABLE, WeaponTrait.PIERCE_2
        )));
        WEAPON_TYPES.put("tekko", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.RAPID,
                WeaponTrait.UNREACH,
                WeaponTrait.ONE_HANDED, WeaponTrait.DASH_1, WeaponTrait.LIFESTEAL
        )));
        WEAPON_TYPES.put("nunchaku", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.RAPID,
                WeaponTrait.UNREACH,
                WeaponTrait.ONE_HANDED, WeaponTrait.DISARM, WeaponTrait.DISCOMBOBULATE
        )));
        WEAPON_TYPES.put("knuckleduster", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.FAST,
                WeaponTrait.UNREACH,
                WeaponTrait.ONE_HANDED, WeaponTrait.FORCEFUL_2, WeaponTrait.STALWART
        )));

        // Entries from here on declare TWO_HANDED instead of ONE_HANDED. The check below requires
        // exactly one of the two.
        WEAPON_TYPES.put("battle_axe", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_CATACLYSMIC, WeaponTrait.SLUGGISH,
                WeaponTrait.REACH_STANDARD,
                WeaponTrait.TWO_HANDED, WeaponTrait.AXE_MINING, WeaponTrait.SHIELD_DISABLE
        )));
        WEAPON_TYPES.put("tetsubo", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_DEVASTATING, WeaponTrait.SLUGGISH,
                WeaponTrait.REACH_1,
                WeaponTrait.TWO_HANDED, WeaponTrait.FORCEFUL_2, WeaponTrait.BULWARK_2
        )));
        WEAPON_TYPES.put("greatsword", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_BRUTAL, WeaponTrait.SLOW,
                WeaponTrait.REACH_2,
                WeaponTrait.TWO_HANDED, WeaponTrait.SWEEP_2, WeaponTrait.BERSERKER
        )));
        WEAPON_TYPES.put("halberd", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_STANDARD, WeaponTrait.SLOW,
                WeaponTrait.REACH_3,
                WeaponTrait.TWO_HANDED, WeaponTrait.HOOK_1, WeaponTrait.STALWART
        )));
        WEAPON_TYPES.put("glaive", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_HEAVY, WeaponTrait.SLOW,
                WeaponTrait.REACH_3,
                WeaponTrait.TWO_HANDED, WeaponTrait.SWEEP_2, WeaponTrait.EXECUTIONER
        )));
        WEAPON_TYPES.put("maul", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_BRUTAL, WeaponTrait.SLOW,
                WeaponTrait.REACH_2,
                WeaponTrait.TWO_HANDED, WeaponTrait.PIERCE_1, WeaponTrait.UNDERDOG
        )));
        WEAPON_TYPES.put("scythe", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.FAST,
                WeaponTrait.REACH_1,
                WeaponTrait.TWO_HANDED, WeaponTrait.SWEEP_2, WeaponTrait.LIFESTEAL
        )));
        WEAPON_TYPES.put("morning_star", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_DEVASTATING, WeaponTrait.SLUGGISH,
                WeaponTrait.REACH_2,
                WeaponTrait.TWO_HANDED, WeaponTrait.SHIELD_DISABLE, WeaponTrait.FORCEFUL_2
        )));
        WEAPON_TYPES.put("sodegarami", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.SLOW,
                WeaponTrait.REACH_3,
                WeaponTrait.TWO_HANDED, WeaponTrait.HOOK_2, WeaponTrait.DISARM
        )));
        WEAPON_TYPES.put("pike", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_MODERATE, WeaponTrait.SLOW,
                WeaponTrait.REACH_4,
                WeaponTrait.TWO_HANDED, WeaponTrait.BULWARK_1, WeaponTrait.IMMOVABLE, WeaponTrait.THRUST
        )));

        WEAPON_TYPES.put("boomerang", new WeaponStats(Set.of(
                WeaponTrait.DAMAGE_STANDARD, WeaponTrait.SPEED_STANDARD,
                WeaponTrait.REACH_STANDARD,
                WeaponTrait.ONE_HANDED, WeaponTrait.THROWABLE, WeaponTrait.RETURNING
        )));
    }

    /**
     * All weapon items in the mod. Generated as material x weapon type combinations.
     */
    public static final Map<String, DeferredItem<Item>> WEAPONS = new LinkedHashMap<>();

    static {
        // Validate trait combinations at class-load time to fail fast during startup.
        WEAPON_TYPES.forEach((typeName, stats) -> {
            // Counts both handedness traits together. A set with neither, or with both, gives a
            // count of 0 or 2 and stops class initialization.
            long handednessCount = stats.traits().stream()
                    .filter(t -> t == WeaponTrait.ONE_HANDED || t == WeaponTrait.TWO_HANDED)
                    .count();
            if (handednessCount != 1) {
                throw new IllegalStateException("Weapon type '" + typeName + "' must declare exactly one handedness trait.");
            }

            // Matches by category rather than by constant, so any trait whose category is SWEEP
            // counts. For example, SWEEP_1 together with SWEEP_2 would give 2 and throw.
            long sweepCount = stats.traits().stream()
                    .filter(t -> t.category() == WeaponTrait.Category.SWEEP)
                    .count();
            if (sweepCount > 1) {
                throw new IllegalStateException("Weapon type '" + typeName + "' cannot have multiple SWEEP traits.");
            }

            // Captured by the registration lambda below, which adds the sweeping-damage modifier
            // only when this is true.
            boolean hasSweepTrait = sweepCount == 1;
            // Only these two constants are treated as hooks. A new hook trait must be added here
            // for the THRUST rule to see it.
            boolean hasHook = stats.traits().contains(WeaponTrait.HOOK_1) || stats.traits().contains(WeaponTrait.HOOK_2);

            if (stats.traits().contains(WeaponTrait.THRUST) && stats.traits().contains(WeaponTrait.UNREACH)) {
                throw new IllegalStateException("Weapon type '" + typeName + "' cannot have both THRUST and UNREACH traits.");
            }

            // Thrust weapons get a stab animation and piercing component further down, which these
            // rules keep apart from sweep and hook weapons. For example, a set with THRUST and
            // SWEEP_1 throws here.
            if (stats.traits().contains(WeaponTrait.THRUST) && (hasSweepTrait || hasHook)) {
                throw new IllegalStateException("Weapon type '" + typeName + "' cannot have THRUST combined with SWEEP or HOOK traits.");
            }

            // Charge weapons receive the kinetic component further down, and this rule keeps that
            // to one-handed types.
            if (stats.traits().contains(WeaponTrait.CHARGE) && stats.traits().contains(WeaponTrait.TWO_HANDED)) {
                throw new IllegalStateException("Weapon type '" + typeName + "' cannot have both CHARGE and TWO_HANDED traits.");
            }

        // Nested inside the type loop, so a type is fully validated before any of its materials
        // are registered. If a later type fails, the earlier types' items are already in ITEMS
        // when class initialization aborts.
        MATERIALS.forEach((materialName, material) -> {
            // For example, material "iron" and type "pike" give "iron_pike". This name is used for
            // the registry path, the WEAPONS key and the sweep modifier id.
            String itemName = materialName + "_" + typeName;
            float renderScale = 1.7f;
            DeferredItem<Item> item = ITEMS.registerItem(itemName, props -> {
                // Each stat is read from the trait set by category through WeaponTrait.firstValue,
                // with the literal passed as its third argument. Reach and sweep are widened to
                // double for the attribute and range code below.
                float damage = WeaponTrait.firstValue(stats.traits(), WeaponTrait.Category.DAMAGE, 3.0f);
                float attackSpeed = WeaponTrait.firstValue(stats.traits(), WeaponTrait.Category.ATTACK_SPEED, -2.4f);
                double reach = WeaponTrait.firstValue(stats.traits(), WeaponTrait.Category.REACH, 0.0f);
                double sweep = WeaponTrait.firstValue(stats.traits(), WeaponTrait.Category.SWEEP, 0.0f);
                boolean isChargeWeapon = stats.traits().contains(WeaponTrait.CHARGE);
                boolean isThrustWeapon = stats.traits().contains(WeaponTrait.THRUST);

                // Animation duration in ticks: 20 ticks per second divided by attacks per second (base 4.0 + modifier)
                int animDuration = Math.round(20.0F / (4.0f + attackSpeed));

                // Reuses the vanilla base attack ids. The damage amount adds the material's
                // attackDamageBonus to the type's damage, while speed comes only from the type, so
                // every material of a type swings at the same rate.
                ItemAttributeModifiers.Builder attrBuilder = ItemAttributeModifiers.builder()
                        .add(Attributes.ATTACK_DAMAGE,
                                new AttributeModifier(Identifier.fromNamespaceAndPath("minecraft", "base_attack_damage"),
                                        material.attackDamageBonus() + damage, AttributeModifier.Operation.ADD_VALUE),
                                EquipmentSlotGroup.MAINHAND)
                        .add(Attributes.ATTACK_SPEED,
                                new AttributeModifier(Identifier.fromNamespaceAndPath("minecraft", "base_attack_speed"),
                                        attackSpeed, AttributeModifier.Operation.ADD_VALUE),
                                EquipmentSlotGroup.MAINHAND);
                // The id includes the item name, so each weapon's sweep modifier has its own
                // identifier in the mod's namespace.
                if (hasSweepTrait) {
                    attrBuilder.add(Attributes.SWEEPING_DAMAGE_RATIO,
                            new AttributeModifier(Identifier.fromNamespaceAndPath(WeaponsOfWar.MOD_ID, itemName + "_sweep"),
                                    sweep, AttributeModifier.Operation.ADD_VALUE),
                            EquipmentSlotGroup.MAINHAND);
                }

                // sword(...) applies the material's base properties first. The components set
                // afterwards for the same types take the place of what sword(...) set, so these
                // modifiers and this enchantability are the ones the item keeps.
                Item.Properties built = props.sword(material, damage, attackSpeed)
                        .component(DataComponents.ENCHANTABLE, new Enchantable(material.enchantmentValue()))
                        .component(DataComponents.ATTRIBUTE_MODIFIERS, attrBuilder.build());

                // Thrust and charge weapons get a minimum reach and a hitbox margin
                float minReach = (isThrustWeapon || isChargeWeapon) ? 2.0F : 0.0F;
                float margin = (isThrustWeapon || isChargeWeapon) ? 0.125F : 0.0F;
                // Survival reach runs from minReach to 3.0 plus the trait reach, and creative
                // reach from minReach to 5.0 plus it. For example, a reach of 1.0 gives a survival
                // maximum of 4.0 and a creative maximum of 6.0, and a thrust weapon then also
                // cannot hit closer than 2.0.
                AttackRange attackRange = new AttackRange(
                        minReach, 3.0F + (float) reach,
                        minReach, 5.0F + (float) reach,
                        margin, 0.5F);
                built = built.component(DataComponents.ATTACK_RANGE, attackRange);

                if (stats.traits().contains(WeaponTrait.SHIELD_DISABLE)) {
                    // One durability point per attack. The SHIELD_DISABLE trait's own value is
                    // passed as the blocking-disable time, so tuning that trait changes this for
                    // every type that has it.
                    built = built.component(DataComponents.WEAPON, new Weapon(1, WeaponTrait.SHIELD_DISABLE.value()));
                }

                if (isThrustWeapon) {
                    // animDuration is worked out above as 20 divided by (4.0 + attackSpeed), then
                    // rounded. With attackSpeed -2.4 that is 20 / 1.6 = 12.5, which rounds to 13
                    // ticks. attackSpeed must stay above -4.0 for the divisor to be positive.
                    built = built.component(DataComponents.SWING_ANIMATION, new SwingAnimation(SwingAnimationType.STAB, animDuration));
                    // A value of 1.0 means a thrust only lands with a fully charged attack.
                    built = built.component(DataComponents.MINIMUM_ATTACK_CHARGE, 1.0F);

                    // Wooden weapons get the wooden spear sounds, and every other material gets
                    // the standard spear sounds. The same wood check picks the sounds in the
                    // charge block below.
                    PiercingWeapon piercing = new PiercingWeapon(true, false,
                            Optional.of(material == ToolMaterial.WOOD ? SoundEvents.SPEAR_WOOD_ATTACK : SoundEvents.SPEAR_ATTACK),
                            Optional.of(material == ToolMaterial.WOOD ? SoundEvents.SPEAR_WOOD_HIT : SoundEvents.SPEAR_HIT));
                    built = built.component(DataComponents.PIERCING_WEAPON, piercing);
                }

                if (isChargeWeapon) {
                    // Only this multiplier and the two sounds change with material. The timing and
                    // condition numbers in the KineticWeapon below are the same for every charge
                    // weapon.
                    float kineticMultiplier = getKineticMultiplier(material);

                    KineticWeapon kinetic = new KineticWeapon(10, 8,
                            Optional.of(new KineticWeapon.Condition(50, 5.1F, 0.0F)),
                            Optional.of(new KineticWeapon.Condition(70, 15.0F, 0.0F)),
                            Optional.of(new KineticWeapon.Condition(275, 0.0F, 4.6F)),
                            0.38F, kineticMultiplier,
                            Optional.of(material == ToolMaterial.WOOD ? SoundEvents.SPEAR_WOOD_USE : SoundEvents.SPEAR_USE),
                            Optional.of(material == ToolMaterial.WOOD ? SoundEvents.SPEAR_WOOD_HIT : SoundEvents.SPEAR_HIT));
                    UseEffects useEffects = new UseEffects(true, false, 1.0F);
                    // The kinetic component and the use effects are added together, so a charge
                    // weapon always carries both.
                    built = built.component(DataComponents.KINETIC_WEAPON, kinetic)
                            .component(DataComponents.USE_EFFECTS, useEffects);
                }

                // The fully built properties, the material, the validated trait set and the shared
                // 1.7 render scale go to WeaponItem, which is what the register stores under
                // itemName.
                return new WeaponItem(built, material, stats.traits(), renderScale);
            });
            // Stores the deferred handle at once. The handle resolves to the WeaponItem only after
            // the register has run the factory above.
            WEAPONS.put(itemName, item);
        });
        });
    }

    /**
     * Compared by identity against the vanilla material constants. Wood and gold share the lowest
     * value of 0.7, and netherite has the highest at 1.2.
     */
    private static float getKineticMultiplier(ToolMaterial material) {
        if (material == ToolMaterial.WOOD) return 0.7F;
        if (material == ToolMaterial.STONE || material == ToolMaterial.COPPER) return 0.82F;
        if (material == ToolMaterial.IRON) return 0.95F;
        if (material == ToolMaterial.GOLD) return 0.7F;
        if (material == ToolMaterial.DIAMOND) return 1.075F;
        if (material == ToolMaterial.NETHERITE) return 1.2F;
        // Any material not listed above, including one added later to MATERIALS, falls back to a
        // neutral 1.0.
        return 1.0F;
    }
}
