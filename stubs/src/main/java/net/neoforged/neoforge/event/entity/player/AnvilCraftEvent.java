// Stand-in for NeoForge's AnvilCraftEvent: Post fires when a player takes an anvil's output.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AnvilCraftEvent extends PlayerEvent {
    private final ItemStack left;
    private final ItemStack right;
    private final ItemStack output;

    protected AnvilCraftEvent(Player player, ItemStack left, ItemStack right, ItemStack output) {
        super(player);
        this.left = left;
        this.right = right;
        this.output = output;
    }

    public ItemStack getLeft() { return left; }
    public ItemStack getRight() { return right; }
    public ItemStack getOutput() { return output; }

    public static class Post extends AnvilCraftEvent {
        public Post(Player player, ItemStack left, ItemStack right, ItemStack output) {
            super(player, left, right, output);
        }
    }
}
