// Stand-in for Minecraft's LargeFireball: only its type is checked.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class LargeFireball extends Projectile {
    protected LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }
}
