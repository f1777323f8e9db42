// Stand-in for Minecraft's Attributes: the attributes the mod reads, with the game's defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = register("armor", 0.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0);
    /**
     * Unlike the game, where the attack damage attribute defaults to 2.0 and movement speed to
     * 0.7, these defaults are 1.0 and 0.1.
     */
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 1.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.1);
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = register("sweeping_damage_ratio", 0.0);

    private static Holder<Attribute> register(String name, double defaultValue) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return new Holder.Reference<>(ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("attribute")), id),
                new Attribute(name, defaultValue));
    }
}
