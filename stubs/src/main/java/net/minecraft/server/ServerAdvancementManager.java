// Stand-in for Minecraft's ServerAdvancementManager: decodes advancement JSON with each registered
// trigger's own codec; an unknown trigger or a malformed condition is an error.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * In this stub advancements live in one static map that nothing clears, unlike the game, where
 * each data reload replaces them.
 */
public final class ServerAdvancementManager {
    public static final Map<Identifier, AdvancementHolder> ADVANCEMENTS = new LinkedHashMap<>();

    public static AdvancementHolder load(Identifier id, JsonObject json) {
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject criterion = entry.getValue().getAsJsonObject();
            Identifier triggerId = Identifier.parse(criterion.get("trigger").getAsString());
            CriterionTrigger<?> trigger = BuiltInRegistries.TRIGGER_TYPES.getValue(triggerId);
            if (trigger == null) throw new IllegalArgumentException(id + ": unknown trigger " + triggerId);
            JsonElement conditions = criterion.has("conditions") ? criterion.get("conditions") : new JsonObject();
            try {
                criteria.put(entry.getKey(), decode(trigger, conditions));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(id + ": criterion " + entry.getKey() + ": " + e.getMessage(), e);
            }
        }
        // This stub requires a display with plain-string title and description, while in the game
        // the display is optional and its texts are text components.
        JsonObject display = json.getAsJsonObject("display");
        Optional<Identifier> parent = json.has("parent") ? Optional.of(Identifier.parse(json.get("parent").getAsString())) : Optional.empty();
        AdvancementHolder holder = new AdvancementHolder(id, new Advancement(parent,
                display.get("title").getAsString(), display.get("description").getAsString(), criteria));
        ADVANCEMENTS.put(id, holder);
        return holder;
    }

    private static <T extends CriterionTriggerInstance> Criterion<T> decode(CriterionTrigger<T> trigger, JsonElement conditions) {
        return new Criterion<>(trigger, trigger.codec().decode(conditions));
    }
}
