// Stand-in for NeoForge's PlayerEvent and its login/logout events.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    protected PlayerEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() { return (Player) super.getEntity(); }

    // These two extend LivingEvent so getEntity() is typed LivingEntity: the mod's
    // `event.getEntity() instanceof Player player` needs Java 21 otherwise, and the build is Java 17.
    public static class PlayerLoggedInEvent extends LivingEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }

    public static class PlayerLoggedOutEvent extends LivingEvent {
        public PlayerLoggedOutEvent(Player player) { super(player); }
    }
}
