// Stand-in for Minecraft's CriterionTrigger: decodes its instances and keeps players' listeners.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    Codec<T> codec();

    /** One criterion of one advancement that a player is listening for. */
    record Listener<T>(T trigger, AdvancementHolder advancement, String criterion) {
        public void run(PlayerAdvancements advancements) {
            advancements.award(advancement, criterion);
        }
    }
}
