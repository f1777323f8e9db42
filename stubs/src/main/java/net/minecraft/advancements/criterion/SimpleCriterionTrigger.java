// Stand-in for Minecraft's SimpleCriterionTrigger: keeps each player's listeners and awards those whose
// instance passes the player predicate and the caller's test.
package net.minecraft.advancements.criterion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/**
 * Listeners can only be added here; Minecraft's trigger also removes them, one at a time or per
 * player.
 */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, List<Listener<T>>> players = new HashMap<>();

    @Override
    public void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        players.computeIfAbsent(advancements, a -> new ArrayList<>()).add(listener);
    }

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.getAdvancements();
        List<Listener<T>> passed = new ArrayList<>();
        for (Listener<T> listener : players.getOrDefault(advancements, List.of())) {
            T instance = listener.trigger();
            if (instance.player().map(p -> p.matches(player)).orElse(true) && test.test(instance)) passed.add(listener);
        }
        passed.forEach(listener -> listener.run(advancements));
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
