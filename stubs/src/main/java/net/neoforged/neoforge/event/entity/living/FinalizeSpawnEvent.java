// Stand-in for NeoForge's FinalizeSpawnEvent: a mob about to spawn into a level.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public class FinalizeSpawnEvent extends LivingEvent {
    private final ServerLevel level;

    public FinalizeSpawnEvent(Mob mob, ServerLevel level) {
        super(mob);
        this.level = level;
    }

    @Override
    public Mob getEntity() { return (Mob) super.getEntity(); }
    public ServerLevel getLevel() { return level; }
}
