// Stand-in for Minecraft's CriterionTriggerInstance: a decoded criterion condition.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
