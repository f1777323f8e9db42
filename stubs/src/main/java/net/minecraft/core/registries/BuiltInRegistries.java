// Stand-in for Minecraft's BuiltInRegistries: the registries the loader fills.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Plain registries that are never frozen, unlike Minecraft's built-in ones.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = new Registry<>(Registries.TRIGGER_TYPE);
}
