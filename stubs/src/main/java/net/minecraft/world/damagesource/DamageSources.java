// Stand-in for Minecraft's DamageSources: builds the damage sources the game uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Damage types are bare strings here; Minecraft's sources hold a registered damage type.
 */
public class DamageSources {
    public DamageSource thrown(Entity projectile, Entity owner) {
        return new DamageSource("thrown", projectile, owner);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource("arrow", arrow, owner);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource generic() {
        return new DamageSource("generic", null, null);
    }
}
