// Stand-in for NeoForge's BreakBlockEvent: a player breaking a block.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BreakBlockEvent extends Event implements ICancellableEvent {
    private final BlockState state;
    private final Player player;

    public BreakBlockEvent(BlockState state, Player player) {
        this.state = state;
        this.player = player;
    }

    public BlockState getState() { return state; }
    public Player getPlayer() { return player; }
}
