/*
 * Defines an advancement criterion for a player killing an entity with a weapon, where the codec
 * decodes each advancement's JSON condition into a TriggerInstance. The trigger method receives
 * the facts of the kill from its caller and asks the base class to test them, through matches,
 * against every instance the player is listening to. Conditions left out of the JSON impose
 * nothing: empty optional predicates are skipped and boolean flags default to false.
 */
package com.minobex.weaponsofwar.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class WeaponKillTrigger extends SimpleCriterionTrigger<WeaponKillTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    /**
     * The flags and distance describe the kill itself, so the caller must work them out before the
     * call; this class only compares them.
     */
    public void trigger(ServerPlayer player, ItemStack stack, LivingEntity victim,
                        boolean backstab, boolean firstStrike, boolean gravitySmash,
                        boolean thrown, boolean hookPull, boolean oneShot, double distance) {
        // The base class checks the optional player predicate on its own; matches never looks at
        // player.
        this.trigger(player, instance -> instance.matches(stack, victim, backstab,
                firstStrike, gravitySmash, thrown, hookPull, oneShot, distance));
    }

    public record TriggerInstance(
            Optional<ContextAwarePredicate> player,
            Optional<ItemPredicate> item,
            Optional<ItemPredicate> victimItem,
            Optional<String> victimType,
            boolean victimArmed,
            boolean backstab,
            boolean firstStrike,
            boolean gravitySmash,
            boolean thrown,
            boolean hookPull,
            boolean oneShot,
            Optional<Double> minDistance
    ) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                ItemPredicate.CODEC.optionalFieldOf("item").forGetter(TriggerInstance::item),
                ItemPredicate.CODEC.optionalFieldOf("victim_item").forGetter(TriggerInstance::victimItem),
                Codec.STRING.optionalFieldOf("victim_type").forGetter(TriggerInstance::victimType),
                Codec.BOOL.optionalFieldOf("victim_armed", false).forGetter(TriggerInstance::victimArmed),
                Codec.BOOL.optionalFieldOf("backstab", false).forGetter(TriggerInstance::backstab),
                Codec.BOOL.optionalFieldOf("first_strike", false).forGetter(TriggerInstance::firstStrike),
                Codec.BOOL.optionalFieldOf("gravity_smash", false).forGetter(TriggerInstance::gravitySmash),
                Codec.BOOL.optionalFieldOf("thrown", false).forGetter(TriggerInstance::thrown),
                Codec.BOOL.optionalFieldOf("hook_pull", false).forGetter(TriggerInstance::hookPull),
                Codec.BOOL.optionalFieldOf("one_shot", false).forGetter(TriggerInstance::oneShot),
                Codec.DOUBLE.optionalFieldOf("min_distance").forGetter(TriggerInstance::minDistance)
        ).apply(i, TriggerInstance::new));

        public boolean matches(ItemStack stack, LivingEntity victim,
                                boolean backstab, boolean firstStrike, boolean gravitySmash,
                                boolean thrown, boolean hookPull, boolean oneShot, double distance) {
            // Each check returns false as soon as one condition fails; an instance with every
            // condition absent accepts any kill.
            if (item.isPresent() && !item.get().test(stack)) return false;
            if (victimItem.isPresent() && !victimItem.get().test(victim.getMainHandItem())) return false;
            if (victimType.isPresent()) {
                // The comparison uses the full registry key string, so the JSON must include the
                // namespace, for example "minecraft:zombie" rather than "zombie".
                String actual = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).toString();
                if (!actual.equals(victimType.get())) return false;
            }
            // Armed only means the victim's main hand is not empty; the offhand is never checked.
            if (victimArmed && victim.getMainHandItem().isEmpty()) return false;
            // A flag can only demand a condition; an instance with backstab false accepts kills
            // with or without a backstab, and no instance can demand its absence.
            if (this.backstab && !backstab) return false;
            if (this.firstStrike && !firstStrike) return false;
            if (this.gravitySmash && !gravitySmash) return false;
            if (this.thrown && !thrown) return false;
            if (this.hookPull && !hookPull) return false;
            if (this.oneShot && !oneShot) return false;
            // The bound is inclusive: with min_distance 10, a kill at 10.0 passes and one at 9.9
            // fails.
            if (minDistance.isPresent() && distance < minDistance.get()) return false;
            return true;
        }
    }
}
