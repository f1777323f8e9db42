/*
 * Declares three common-config switches that the rest of the mod reads at runtime: creative-tab
 * injection, trait tooltips on vanilla weapons, and armed zombie spawns. All three go through one
 * shared builder, and SPEC is built from it last, so every define must come before the build call.
 * The main mod class registers SPEC as the COMMON config.
 */
package com.minobex.weaponsofwar;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    /**
     * Shared builder; each define call below appends its key to it, in declaration order.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_CREATIVE_TAB_INJECTION = BUILDER
            .comment("Inject mod weapons and components into the vanilla Combat and Ingredients creative tabs.",
                    "Requires a game restart to take effect.")
            .define("enableCreativeTabInjection", true);

    public static final ModConfigSpec.BooleanValue ENABLE_VANILLA_TRAIT_TOOLTIPS = BUILDER
            .comment("Show the mod's trait tooltip block on vanilla swords, axes, tridents, and maces.")
            .define("enableVanillaTraitTooltips", true);

    public static final ModConfigSpec.BooleanValue ENABLE_ARMED_ZOMBIE_SPAWNS = BUILDER
            .comment("Give a fraction of naturally-spawning zombies a mod weapon.",
                    "Disabling this makes the 'En Garde' advancement harder to earn solo.")
            .define("enableArmedZombieSpawns", true);

    /**
     * Built only after all three values are defined, so a value added below this line would be
     * left out of the spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
