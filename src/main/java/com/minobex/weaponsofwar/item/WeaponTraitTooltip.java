package com.minobex.weaponsofwar.item;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Shared tooltip rendering for any WeaponItem that exposes a set of traits.
 *
 * <p>All methods are static helpers that never reference {@link net.minecraft.client.Minecraft}
 * themselves; the caller supplies a {@link Consumer Consumer&lt;Component&gt;} sink (typically
 * {@code tooltipComponents::add}).
 */
public final class WeaponTraitTooltip {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private WeaponTraitTooltip() {}

    /**
     * Traits omitted from the expanded tooltip.
     */
    private static final Set<WeaponTrait> HIDDEN_FROM_TOOLTIP = Set.of(WeaponTrait.ONE_HANDED);

    /**
     * The "Hold [Shift] for details" nudge shown in the collapsed tooltip. Styled
     * dark_gray / gray / dark_gray.
     */
    public static Component collapsedHint() {
        return Component.literal("Hold ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal("[Shift]").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(" for details").withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Emits a diamond-bullet header + indented description line for each supplied trait.
     * Uses each trait's own {@link WeaponTrait#color() color} and the trait's default
     * description.
     */
    public static void renderExpanded(Consumer<Component> sink, Iterable<WeaponTrait> traits) {
        // Empty maps mean every trait falls through to its default description.
        renderExpanded(sink, traits, Map.of());
    }

    /**
     * Same as {@link #renderExpanded(Consumer, Iterable)} but substitutes per-trait
     * values into the descriptions.
     */
    public static void renderExpanded(Consumer<Component> sink, Iterable<WeaponTrait> traits, Map<WeaponTrait, Float> valueOverrides) {
        renderExpanded(sink, traits, valueOverrides, Map.of());
    }

    /**
     * Tooltip descriptions are resolved with the following precedence:
     *   1. {@code descriptionOverrides.get(trait)} — literal per-instance string.
     *   2. {@code valueOverrides.get(trait)} — calls {@code descriptionWith(value)}
     *      to substitute the numeric value into the trait's description template.
     *   3. {@link WeaponTrait#description()} — canonical default.
     */
    public static void renderExpanded(Consumer<Component> sink, Iterable<WeaponTrait> traits, Map<WeaponTrait, Float> valueOverrides, Map<WeaponTrait, String> descriptionOverrides) {
        for (WeaponTrait trait : traits) {
            // Hidden traits are skipped completely, with neither a header nor a description line.
            if (HIDDEN_FROM_TOOLTIP.contains(trait)) continue;
            // Each visible trait produces two lines: a colored bullet with a bold name, then a
            // gray description.
            sink.accept(Component.literal("◆ ").withStyle(trait.color())
                    .append(Component.literal(trait.displayName()).withStyle(trait.color(), ChatFormatting.BOLD)));

            String description;
            // Checks use containsKey, so a literal description override wins even when a value
            // override exists for the same trait.
            if (descriptionOverrides.containsKey(trait)) {
                description = descriptionOverrides.get(trait);
            } else if (valueOverrides.containsKey(trait)) {
                description = trait.descriptionWith(valueOverrides.get(trait));
            } else {
                description = trait.description();
            }
            // The two-space prefix indents the description under its header.
            sink.accept(Component.literal("  " + description).withStyle(ChatFormatting.GRAY));
        }
    }
}
