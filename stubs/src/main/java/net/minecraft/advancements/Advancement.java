// Stand-in for Minecraft's Advancement: parent, display title and criteria (all must be met).
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, String title, String description, Map<String, Criterion<?>> criteria) {
}
