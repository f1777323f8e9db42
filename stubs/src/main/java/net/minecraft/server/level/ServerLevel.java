// Stand-in for Minecraft's ServerLevel: the server side of a level.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }
}
