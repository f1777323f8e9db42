// Stand-in for NeoForge's SweepAttackEvent: whether this attack sweeps.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public class SweepAttackEvent extends PlayerEvent implements ICancellableEvent {
    private boolean sweeping;

    /**
     * Unlike NeoForge's event, target and vanillaSweep are not kept readable.
     */
    public SweepAttackEvent(Player player, Entity target, boolean vanillaSweep) {
        super(player);
        this.sweeping = vanillaSweep;
    }

    public boolean isSweeping() { return sweeping; }
    public void setSweeping(boolean sweeping) { this.sweeping = sweeping; }
}
