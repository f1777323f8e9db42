// Stand-in for NeoForge's ProjectileImpactEvent: a projectile about to hit something.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * NeoForge's version extends EntityEvent, whose getEntity() is the projectile; this one extends
 * Event directly.
 */
public class ProjectileImpactEvent extends Event implements ICancellableEvent {
    private final Projectile projectile;
    private final HitResult ray;

    public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
        this.projectile = projectile;
        this.ray = ray;
    }

    public Projectile getProjectile() { return projectile; }
    public HitResult getRayTraceResult() { return ray; }
}
