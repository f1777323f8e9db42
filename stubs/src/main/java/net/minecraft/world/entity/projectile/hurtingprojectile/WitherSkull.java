// Stand-in for Minecraft's WitherSkull: only its type is checked.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class WitherSkull extends Projectile {
    protected WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }
}
