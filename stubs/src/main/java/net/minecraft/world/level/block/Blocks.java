// Stand-in for Minecraft's Blocks: a few vanilla blocks with their mining and tier tags.
package net.minecraft.world.level.block;

import static net.minecraft.tags.BlockTags.*;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public final class Blocks {
    public static final Block STONE = register("stone", MINEABLE_WITH_PICKAXE);
    public static final Block IRON_ORE = register("iron_ore", MINEABLE_WITH_PICKAXE, INCORRECT_FOR_WOODEN_TOOL, INCORRECT_FOR_GOLD_TOOL);
    public static final Block OBSIDIAN = register("obsidian", MINEABLE_WITH_PICKAXE, INCORRECT_FOR_WOODEN_TOOL, INCORRECT_FOR_GOLD_TOOL,
            INCORRECT_FOR_STONE_TOOL, INCORRECT_FOR_COPPER_TOOL, INCORRECT_FOR_IRON_TOOL);
    public static final Block OAK_LOG = register("oak_log", MINEABLE_WITH_AXE);
    public static final Block DIRT = register("dirt", MINEABLE_WITH_SHOVEL);
    public static final Block OAK_LEAVES = register("oak_leaves", MINEABLE_WITH_HOE);
    public static final Block GLASS = register("glass");

    @SafeVarargs
    private static Block register(String name, TagKey<Block>... tags) {
        // Tags are fixed on each block at registration in this stub, unlike Minecraft, where block
        // tags come from data-pack tag files.
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(Set.of(tags)));
    }
}
