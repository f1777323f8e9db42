// Stand-in for Minecraft's EntityPredicate: an optional entity type id.
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

/**
 * Checks only the entity type id; Minecraft's EntityPredicate can also test location, effects and
 * equipment.
 */
public record EntityPredicate(Optional<String> type) {
    public static final Codec<EntityPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("type").forGetter(EntityPredicate::type)
    ).apply(i, EntityPredicate::new));
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = json -> new ContextAwarePredicate(CODEC.decode(json));

    public boolean matches(Entity entity) {
        return type.map(t -> t.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString())).orElse(true);
    }
}
