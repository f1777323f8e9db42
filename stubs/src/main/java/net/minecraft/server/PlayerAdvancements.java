// Stand-in for Minecraft's PlayerAdvancements: listens for every loaded advancement's criteria and keeps
// what the player has earned.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> progress = new HashMap<>();
    private final Set<Identifier> earned = new LinkedHashSet<>();

    public PlayerAdvancements(ServerPlayer player) {
        for (AdvancementHolder holder : ServerAdvancementManager.ADVANCEMENTS.values()) {
            holder.value().criteria().forEach((name, criterion) -> listen(holder, name, criterion));
        }
    }

    private <T extends CriterionTriggerInstance> void listen(AdvancementHolder holder, String name, Criterion<T> criterion) {
        criterion.trigger().addPlayerListener(this, new CriterionTrigger.Listener<>(criterion.triggerInstance(), holder, name));
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        Set<String> done = progress.computeIfAbsent(holder, h -> new HashSet<>());
        if (!done.add(criterion)) return false;
        // In this stub an advancement is earned only once all its criteria are done, whereas the
        // game follows the advancement's requirements, which may need only some, and also grants
        // rewards.
        if (done.containsAll(holder.value().criteria().keySet())) earned.add(holder.id());
        return true;
    }

    public Set<Identifier> getEarned() {
        return earned;
    }
}
