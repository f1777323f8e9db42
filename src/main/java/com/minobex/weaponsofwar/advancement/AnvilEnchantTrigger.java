/*
 * Defines an advancement criterion that callers fire with the stack taken from an anvil. `trigger`
 * hands each registered instance's `matches` check to `SimpleCriterionTrigger.trigger`, which also
 * checks the optional player predicate. The codec reads optional "player" and "item" fields from
 * the advancement JSON. `matches` accepts any output when "item" is absent and otherwise defers to
 * the item predicate. Whether the enchantment level actually rose is decided by the caller before
 * it fires.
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

/** Fired when a player takes a weapon from an anvil with a higher enchantment level than it went in with. */
public class AnvilEnchantTrigger extends SimpleCriterionTrigger<AnvilEnchantTrigger.TriggerInstance> {

    /**
     * The base class decodes each criterion's conditions with this codec, so the accepted field
     * names are the ones declared on the record.
     */
    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    /**
     * This only filters by the output stack. For example, an instance whose item predicate names
     * iron_sai matches an iron_sai output but not an iron_dagger one.
     */
    public void trigger(ServerPlayer player, ItemStack output) {
        trigger(player, instance -> instance.matches(output));
    }

    public record TriggerInstance(
        Optional<ContextAwarePredicate> player,
        Optional<ItemPredicate> item
    ) implements SimpleCriterionTrigger.SimpleInstance {
        /**
         * If "item" is omitted, any enchanted weapon output matches.
         */
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
            ItemPredicate.CODEC.optionalFieldOf("item").forGetter(TriggerInstance::item)
        ).apply(i, TriggerInstance::new));

        /**
         * An empty item predicate means no restriction, and the short-circuit returns true before
         * get() is reached.
         */
        public boolean matches(ItemStack output) {
            return this.item.isEmpty() || this.item.get().test(output);
        }
    }
}
