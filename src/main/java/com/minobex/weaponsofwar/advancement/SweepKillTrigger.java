/*
 * Defines an advancement criterion for multi-kills from one sweep. The advancement handler counts
 * kills per player per tick and calls trigger on each kill from the third on, passing the running
 * count. Each instance applies an optional "item" predicate and a "min_kills" threshold that
 * defaults to 3.
 */
package com.minobex.weaponsofwar.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Fired once per kill when a player lands 3+ kills with one sweep swing. */
public class SweepKillTrigger extends SimpleCriterionTrigger<SweepKillTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, ItemStack weapon, int killCount) {
        // The base class checks the player predicate; matches handles the weapon and count.
        trigger(player, instance -> instance.matches(weapon, killCount));
    }

    public record TriggerInstance(
        Optional<ContextAwarePredicate> player,
        Optional<ItemPredicate> item,
        int minKills
    ) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
            ItemPredicate.CODEC.optionalFieldOf("item").forGetter(TriggerInstance::item),
            Codec.INT.optionalFieldOf("min_kills", 3).forGetter(TriggerInstance::minKills)
        ).apply(i, TriggerInstance::new));

        public boolean matches(ItemStack weapon, int killCount) {
            if (this.item.isPresent() && !this.item.get().test(weapon)) return false;
            // Example: with min_kills 4, the third kill passes count 3 and fails; the fourth kill
            // passes 4 and succeeds.
            return killCount >= this.minKills;
        }
    }
}
