// Stand-in for Minecraft's Items: the vanilla items the mod and the creative tabs name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item WOODEN_SWORD = register("wooden_sword");
    public static final Item STONE_SWORD = register("stone_sword");
    public static final Item COPPER_SWORD = register("copper_sword");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item GOLDEN_SWORD = register("golden_sword");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item NETHERITE_SWORD = register("netherite_sword");
    public static final Item WOODEN_AXE = register("wooden_axe");
    public static final Item STONE_AXE = register("stone_axe");
    public static final Item COPPER_AXE = register("copper_axe");
    public static final Item IRON_AXE = register("iron_axe");
    public static final Item GOLDEN_AXE = register("golden_axe");
    public static final Item DIAMOND_AXE = register("diamond_axe");
    public static final Item NETHERITE_AXE = register("netherite_axe");
    public static final Item WOODEN_SHOVEL = register("wooden_shovel");
    public static final Item STONE_SHOVEL = register("stone_shovel");
    public static final Item COPPER_SHOVEL = register("copper_shovel");
    public static final Item IRON_SHOVEL = register("iron_shovel");
    public static final Item GOLDEN_SHOVEL = register("golden_shovel");
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel");
    public static final Item NETHERITE_SHOVEL = register("netherite_shovel");
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe");
    public static final Item STONE_PICKAXE = register("stone_pickaxe");
    public static final Item COPPER_PICKAXE = register("copper_pickaxe");
    public static final Item IRON_PICKAXE = register("iron_pickaxe");
    public static final Item GOLDEN_PICKAXE = register("golden_pickaxe");
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe");
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe");
    public static final Item WOODEN_HOE = register("wooden_hoe");
    public static final Item STONE_HOE = register("stone_hoe");
    public static final Item COPPER_HOE = register("copper_hoe");
    public static final Item IRON_HOE = register("iron_hoe");
    public static final Item GOLDEN_HOE = register("golden_hoe");
    public static final Item DIAMOND_HOE = register("diamond_hoe");
    public static final Item NETHERITE_HOE = register("netherite_hoe");
    public static final Item WOODEN_SPEAR = register("wooden_spear");
    public static final Item STONE_SPEAR = register("stone_spear");
    public static final Item COPPER_SPEAR = register("copper_spear");
    public static final Item IRON_SPEAR = register("iron_spear");
    public static final Item GOLDEN_SPEAR = register("golden_spear");
    public static final Item DIAMOND_SPEAR = register("diamond_spear");
    public static final Item NETHERITE_SPEAR = register("netherite_spear");
    public static final Item TRIDENT = register("trident");
    public static final Item MACE = register("mace");
    public static final Item SHIELD = register("shield");
    public static final Item BOW = register("bow");
    public static final Item ARROW = register("arrow");
    public static final Item STICK = register("stick");
    public static final Item FLINT = register("flint");
    public static final Item FEATHER = register("feather");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");

    private static Item register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Each item here is built from empty Properties, so it carries no components (no
        // durability, attribute modifiers or weapon data), unlike the game's items, which get
        // theirs when they are registered.
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
