// Stand-in for NeoForge's AnvilUpdateEvent: the anvil's inputs and the output it would give.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's event, this stub holds no rename text or level cost.
 */
public class AnvilUpdateEvent extends Event {
    private final ItemStack left;
    private final ItemStack right;
    private final Player player;
    private ItemStack output;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, ItemStack output, Player player) {
        this.left = left;
        this.right = right;
        this.output = output;
        this.player = player;
    }

    public ItemStack getLeft() { return left; }
    public ItemStack getRight() { return right; }
    public ItemStack getOutput() { return output; }
    public void setOutput(ItemStack output) { this.output = output; }
    public Player getPlayer() { return player; }
}
