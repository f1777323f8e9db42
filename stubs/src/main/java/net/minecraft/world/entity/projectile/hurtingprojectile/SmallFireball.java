// Stand-in for Minecraft's SmallFireball: only its type is checked.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class SmallFireball extends Projectile {
    protected SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }
}
