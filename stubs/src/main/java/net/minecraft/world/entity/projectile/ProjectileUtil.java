// Stand-in for Minecraft's ProjectileUtil: the nearest entity whose box the segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 start, Vec3 end, AABB area, Predicate<Entity> filter) {
        Entity nearest = null;
        for (Entity entity : level.getEntities()) {
            if (entity == projectile || !filter.test(entity) || !area.intersects(entity.getBoundingBox())) continue;
            if (!entity.getBoundingBox().inflate(0.3).clips(start, end)) continue;
            // Nearness is judged here by the entity's position, not by where the segment enters
            // its box as in the game.
            if (nearest == null || start.distanceTo(entity.position()) < start.distanceTo(nearest.position())) nearest = entity;
        }
        return nearest == null ? null : new EntityHitResult(nearest);
    }
}
