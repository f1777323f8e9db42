// Stand-in for Minecraft's ContextAwarePredicate: an entity predicate checked against the player.
package net.minecraft.advancements.criterion;

import net.minecraft.world.entity.Entity;

public record ContextAwarePredicate(EntityPredicate predicate) {
    public boolean matches(Entity entity) {
        return predicate.matches(entity);
    }
}
