/*
 * Defines an advancement criterion fired with nothing but the deflecting player. `trigger` accepts
 * every instance, so a criterion completes based only on the optional player predicate that the
 * codec reads from "player". The record carries no other condition. An empty JSON object therefore
 * decodes to an instance with an empty player predicate.
 */
package com.minobex.weaponsofwar.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** Fired when a player deflects a projectile with a Deflect weapon. */
public class DeflectTrigger extends SimpleCriterionTrigger<DeflectTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player) {
        // Every deflect counts; only the optional player predicate is checked.
        trigger(player, instance -> true);
    }

    public record TriggerInstance(
        Optional<ContextAwarePredicate> player
    ) implements SimpleCriterionTrigger.SimpleInstance {
        /**
         * An absent "player" field decodes to Optional.empty rather than failing.
         */
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player)
        ).apply(i, TriggerInstance::new));
    }
}
