/*
 * Defines an advancement criterion that fires when a player breaks a block. The handler calls
 * trigger with the held tool and the broken block state. The base class then runs matches on each
 * listening instance. Instances come from JSON through CODEC, with optional "player" and "tool"
 * predicates and an optional "blocks" list of registry IDs.
 */
package com.minobex.weaponsofwar.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Fired when a player breaks a block while holding a specific tool. */
public class BlockBreakTrigger extends SimpleCriterionTrigger<BlockBreakTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, ItemStack tool, BlockState state) {
        // The base class applies each instance's player predicate and awards only the instances
        // whose matches returns true.
        trigger(player, instance -> instance.matches(tool, state));
    }

    public record TriggerInstance(
        Optional<ContextAwarePredicate> player,
        Optional<ItemPredicate> tool,
        List<String> blocks   // block IDs that trigger the advancement (e.g. "minecraft:stone",
                              // "minecraft:deepslate"). Empty list = any block.
    ) implements SimpleCriterionTrigger.SimpleInstance {
        /**
         * A missing "blocks" field decodes as an empty list, so omitting it means any block.
         */
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
            ItemPredicate.CODEC.optionalFieldOf("tool").forGetter(TriggerInstance::tool),
            Codec.STRING.listOf().optionalFieldOf("blocks", List.of()).forGetter(TriggerInstance::blocks)
        ).apply(i, TriggerInstance::new));

        public boolean matches(ItemStack tool, BlockState state) {
            // An absent tool predicate accepts any tool.
            if (this.tool.isPresent() && !this.tool.get().test(tool)) return false;
            if (!blocks.isEmpty()) {
                // The registry key is compared as a "namespace:path" string. Example: blocks
                // ["minecraft:stone"] with deepslate broken gives "minecraft:deepslate", which is
                // not in the list, so the result is false.
                String actual = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
                if (!blocks.contains(actual)) return false;
            }
            return true;
        }
    }
}
