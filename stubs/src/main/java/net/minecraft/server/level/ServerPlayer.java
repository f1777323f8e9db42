// Stand-in for Minecraft's ServerPlayer: a player on the server with a connection and advancements.
package net.minecraft.server.level;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    /**
     * In this stub advancements are built at construction from those loaded so far; the game gets
     * them from the server's player list.
     */
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
