// Stand-in for Minecraft's Projectile: an owner, shooting along a rotation, and deflection.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    protected Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
    public boolean ownedBy(Entity entity) { return owner != null && owner == entity; }

    /** Sets the motion to the direction's unit vector times velocity (no spread), and faces along it. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize().scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, Math.sqrt(motion.horizontalDistanceSqr()))));
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        Vec3 direction = Vec3.directionFromRotation(xRot, yRot);
        // The shooter and roll are ignored here, whereas the game's shootFromRotation adds the
        // shooter's own motion to the shot.
        shoot(direction.x, direction.y, direction.z, velocity, inaccuracy);
    }

    public boolean deflect(ProjectileDeflection deflection, Entity entity, Entity newOwner, boolean byAttack) {
        // newOwner and byAttack are ignored here, whereas the game's deflect hands ownership to
        // newOwner.
        deflection.deflect(this, entity, level().getRandom());
        return true;
    }
}
