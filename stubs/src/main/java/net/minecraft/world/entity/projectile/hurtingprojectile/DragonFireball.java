// Stand-in for Minecraft's DragonFireball: only its type is checked.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class DragonFireball extends Projectile {
    protected DragonFireball(EntityType<? extends DragonFireball> type, Level level) {
        super(type, level);
    }
}
