// Stand-in for Minecraft's DamageSource: a damage type with its direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity getDirectEntity, Entity getEntity) {
}
