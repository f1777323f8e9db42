// Stand-in for Minecraft's Enchantments: the keys, and the holders the game's registry would hand out.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    private static final Map<ResourceKey<Enchantment>, Holder<Enchantment>> HOLDERS = new HashMap<>();
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty");
    public static final ResourceKey<Enchantment> RIPTIDE = key("riptide");
    public static final ResourceKey<Enchantment> IMPALING = key("impaling");
    public static final ResourceKey<Enchantment> CHANNELING = key("channeling");
    public static final ResourceKey<Enchantment> PIERCING = key("piercing");
    public static final ResourceKey<Enchantment> DENSITY = key("density");
    public static final ResourceKey<Enchantment> WIND_BURST = key("wind_burst");

    private static ResourceKey<Enchantment> key(String name) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
        // Every holder gets a maximum level of 5, whereas the game's enchantments come from data
        // with their own maximums, such as 3 for Loyalty.
        HOLDERS.put(key, new Holder.Reference<>(key, new Enchantment(Component.translatable("enchantment.minecraft." + name), 5)));
        return key;
    }

    /** The registered holder for a key, as the level's registry lookup gives it. */
    public static Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return HOLDERS.get(key);
    }
}
