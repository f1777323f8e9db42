// Stand-in for Minecraft's Block: a block with the tags it belongs to.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    public Block(Set<TagKey<Block>> tags) {
        this.tags = tags;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
