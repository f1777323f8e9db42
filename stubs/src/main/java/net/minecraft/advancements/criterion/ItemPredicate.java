// Stand-in for Minecraft's ItemPredicate: "items", one id or a list of ids.
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Matches by item id only; Minecraft's ItemPredicate also checks count, components and
 * sub-predicates.
 */
public record ItemPredicate(Optional<List<String>> items) {
    private static final Codec<List<String>> IDS = json -> json.isJsonArray() ? Codec.STRING.listOf().decode(json) : List.of(Codec.STRING.decode(json));
    public static final Codec<ItemPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            IDS.optionalFieldOf("items").forGetter(ItemPredicate::items)
    ).apply(i, ItemPredicate::new));

    public boolean test(ItemStack stack) {
        return items.map(ids -> !stack.isEmpty() && ids.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())).orElse(true);
    }
}
