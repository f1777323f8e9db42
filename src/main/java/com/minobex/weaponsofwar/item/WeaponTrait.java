/*
 * Defines the fixed set of weapon traits, each bundling a tooltip label, a chat color, a category,
 * a numeric value and a description template. Descriptions are built on demand: description passes
 * the trait's own value, or a caller passes another through descriptionWith. formatValue turns
 * that number into text, chosen by the trait itself or else by its category, and the text replaces
 * the template's %s. Categorized traits also serve as lookups: firstValue scans a collection of
 * traits and returns the value of the first one in a given category, or a default. The enum holds
 * no mutable state.
 */
package com.minobex.weaponsofwar.item;

import net.minecraft.ChatFormatting;

public enum WeaponTrait {

    // damage tiers
    DAMAGE_CATACLYSMIC("Cataclysmic", "Cataclysmic damage bonus (%s)", ChatFormatting.DARK_PURPLE, Category.DAMAGE, 7.0F),
    /**
     * Damage tiers store a flat bonus that formatValue prints with a plus sign, without decimals
     * when whole, so DAMAGE_DEVASTATING reads "+6".
     */
    DAMAGE_DEVASTATING("Devastating", "Devastating damage bonus (%s)", ChatFormatting.DARK_RED, Category.DAMAGE, 6.0F),
    DAMAGE_BRUTAL("Brutal", "Very high damage bonus (%s)", ChatFormatting.RED, Category.DAMAGE, 5.0F),
    DAMAGE_HEAVY("Heavy", "High damage bonus (%s)", ChatFormatting.GOLD, Category.DAMAGE, 4.0F),
    DAMAGE_STANDARD("Standard", "Standard damage bonus (%s)", ChatFormatting.YELLOW, Category.DAMAGE, 3.0F),
    DAMAGE_MODERATE("Moderate", "Medium damage bonus (%s)", ChatFormatting.WHITE, Category.DAMAGE, 2.0F),
    DAMAGE_LIGHT("Light", "Small damage bonus (%s)", ChatFormatting.GRAY, Category.DAMAGE, 1.0F),
    DAMAGE_MUNDANE("Mundane", "No damage bonus (%s)", ChatFormatting.DARK_GRAY, Category.DAMAGE, 0.0F),

    // speed tiers
    SLUGGISH("Sluggish", "Very slow attacks (%s/sec)", ChatFormatting.DARK_GRAY, Category.ATTACK_SPEED, -3.2F),
    /**
     * Speed values are added to 4 for display, so SLOW shows 4 - 2.8 = 1.2 as "1.2/sec".
     */
    SLOW("Slow", "Slow attacks (%s/sec)", ChatFormatting.GRAY, Category.ATTACK_SPEED, -2.8F),
    SPEED_STANDARD("Standard", "Standard attack speed (%s/sec)", ChatFormatting.WHITE, Category.ATTACK_SPEED, -2.4F),
    FAST("Fast", "Fast attacks (%s/sec)", ChatFormatting.GREEN, Category.ATTACK_SPEED, -2.0F),
    QUICK("Quick", "Very fast attacks (%s/sec)", ChatFormatting.AQUA, Category.ATTACK_SPEED, -1.6F),
    RAPID("Rapid", "Blistering attacks (%s/sec)", ChatFormatting.LIGHT_PURPLE, Category.ATTACK_SPEED, -1.2F),

    // reach
    UNREACH("Unreach", "Short reach (%s blocks)", ChatFormatting.RED, Category.REACH, -0.5F),
    /**
     * Reach values are signed, so the "%+.1f" format shows REACH_STANDARD as "+0.0" and UNREACH as
     * "-0.5".
     */
    REACH_STANDARD("Standard", "Standard reach (%s blocks)", ChatFormatting.GRAY, Category.REACH, 0.0F),
    REACH_1("Reach I", "Extended reach (%s blocks)", ChatFormatting.AQUA, Category.REACH, 0.5F),
    REACH_2("Reach II", "Extended reach (%s blocks)", ChatFormatting.DARK_AQUA, Category.REACH, 1.0F),
    REACH_3("Reach III", "Extended reach (%s blocks)", ChatFormatting.BLUE, Category.REACH, 1.5F),
    REACH_4("Reach IV", "Extended reach (%s blocks)", ChatFormatting.DARK_BLUE, Category.REACH, 2.0F),

    // sweeping attack
    SWEEP_1("Sweeping I", "Sweeps deal 1 damage to nearby enemies", ChatFormatting.LIGHT_PURPLE, Category.SWEEP, 0.0F),
    /**
     * SWEEP_1's description has no %s, so descriptionWith returns it as is; SWEEP_2's 0.75 is a
     * fraction shown as "75%".
     */
    SWEEP_2("Sweeping II", "Sweeps deal 1 damage plus %s of your attack damage to nearby enemies", ChatFormatting.LIGHT_PURPLE, Category.SWEEP, 0.75F),

    // piercing
    PIERCE_1("Piercing I", "Ignores %s of the target's armor", ChatFormatting.GOLD, Category.PIERCE, 0.25F),
    /**
     * Pierce values are fractions of armor; PIERCE_2's 0.5 is shown as "50%".
     */
    PIERCE_2("Piercing II", "Ignores %s of the target's armor", ChatFormatting.GOLD, Category.PIERCE, 0.5F),

    // knockback
    FORCEFUL_1("Forceful", "Deals +%s knockback", ChatFormatting.AQUA, Category.NONE, 2.0F),
    /**
     * Knockback and hook values are multipliers, and formatValue shows only the part above 1, so
     * FORCEFUL_2's 3.0 reads "+200%" and HOOK_1's 2.0 reads "100%".
     */
    FORCEFUL_2("Forceful II", "Deals +%s knockback", ChatFormatting.AQUA, Category.NONE, 3.0F),

    // pulls
    HOOK_1("Hook I", "Pulls hit enemies toward you (%s pull)", ChatFormatting.DARK_AQUA, Category.NONE, 2.0F),
    HOOK_2("Hook II", "Pulls hit enemies toward you (%s pull)", ChatFormatting.DARK_AQUA, Category.NONE, 3.0F),

    // conditional damage and shield breaking
    PRECISION_1("Precision I", "Deals +%s damage to unarmored foes", ChatFormatting.GOLD, Category.NONE, 1.25f),
    /**
     * Precision values are multipliers too: 1.5 becomes (1.5 - 1) * 100 = "50%".
     */
    PRECISION_2("Precision II", "Deals +%s damage to unarmored foes", ChatFormatting.GOLD, Category.NONE, 1.5f),
    /**
     * GRAVITY and DEFLECT have no %s in their descriptions, so their zero value never reaches
     * formatValue.
     */
    GRAVITY("Gravity", "Deals bonus damage after falling onto an enemy", ChatFormatting.DARK_PURPLE, Category.NONE, 0.0f),
    /**
     * FIRST_STRIKE and BACKSTAB_BONUS follow the multiplier rule, so their 2.0 shows as "+100%".
     */
    FIRST_STRIKE("First Strike", "The first hit after drawing deals +%s damage", ChatFormatting.RED, Category.NONE, 2.0f),
    DEFLECT("Deflect", "Hold right-click to parry projectiles; can't attack while parrying", ChatFormatting.LIGHT_PURPLE, Category.NONE, 0.0f),
    BACKSTAB_BONUS("Backstab", "Deals +%s damage from behind", ChatFormatting.RED, Category.NONE, 2.0f),
    /**
     * SHIELD_DISABLE's value is a count of seconds, printed whole as "5 seconds".
     */
    SHIELD_DISABLE("Shield Breaker", "Disables shields for %s on hit", ChatFormatting.DARK_RED, Category.NONE, 5.0F),

    // tool-like mining
    AXE_MINING("Hewing", "Mines wood blocks like an axe", ChatFormatting.DARK_GREEN, Category.NONE, 0.0F),
    PICK_MINING("Quarrying", "Mines stone blocks like a pickaxe", ChatFormatting.DARK_GREEN, Category.NONE, 0.0F),
    SHOVEL_MINING("Excavating", "Digs dirt and sand like a shovel", ChatFormatting.DARK_GREEN, Category.NONE, 0.0F),
    HARVEST("Harvesting", "Breaks leaves and crops like a hoe", ChatFormatting.DARK_GREEN, Category.NONE, 0.0F),

    // throwing
    THROWABLE("Throwable", "Right-click and hold to charge, then release to throw. Cannot block with an offhand shield.", ChatFormatting.LIGHT_PURPLE, Category.NONE, 0.0F),
    RETURNING("Returning", "Flies back to you after being thrown", ChatFormatting.LIGHT_PURPLE, Category.NONE, 0.0F),

    // charge
    CHARGE("Charge", "Right-click and hold to charge. Cannot block with an offhand shield. Cannot hit targets closer than 2 blocks. Charge deals bonus damage based on relative speed (min 4.6 blocks/sec)", ChatFormatting.GOLD, Category.NONE, 1.0F),

    // bulwark
    BULWARK_1("Bulwark I", "Reduces incoming damage by %s while held", ChatFormatting.DARK_BLUE, Category.NONE, 0.1F),
    /**
     * Bulwark values are fractions printed directly as percentages, so BULWARK_2's 0.2 reads
     * "20%".
     */
    BULWARK_2("Bulwark II", "Reduces incoming damage by %s while held", ChatFormatting.DARK_BLUE, Category.NONE, 0.2F),

    // dashing
    DASH_1("Dash I", "Right-click to dash forward (%s second cooldown)", ChatFormatting.AQUA, Category.NONE, 5.0F),
    /**
     * Dash values are cooldowns in seconds printed with one decimal, so DASH_1 reads "5.0" and
     * DASH_2 reads "2.5".
     */
    DASH_2("Dash II", "Right-click to dash forward (%s second cooldown)", ChatFormatting.AQUA, Category.NONE, 2.5F),

    // health traits
    EXECUTIONER("Executioner", "Deals up to +%s damage the lower the target's health is", ChatFormatting.DARK_RED, Category.NONE, 0.5F),
    /**
     * Each health trait's 0.5 is printed as a percentage, giving "up to +50%".
     */
    UNDERDOG("Underdog", "Deals up to +%s damage the higher the target's health is", ChatFormatting.RED, Category.NONE, 0.5F),
    BERSERKER("Berserker", "Deals up to +%s damage the lower your health is", ChatFormatting.DARK_RED, Category.NONE, 0.5F),
    STALWART("Stalwart", "Deals up to +%s damage the higher your health is", ChatFormatting.YELLOW, Category.NONE, 0.5F),

    /**
     * LIFESTEAL's 0.1 is likewise printed as "10%".
     */
    LIFESTEAL("Lifesteal", "Heals you for %s of the damage dealt", ChatFormatting.LIGHT_PURPLE, Category.NONE, 0.1F),

    // immovable
    IMMOVABLE("Immovable", "You take no knockback while holding this weapon", ChatFormatting.DARK_GRAY, Category.NONE, 0.0F),

    // on-hit effects
    DISCOMBOBULATE("Discombobulate", "Applies Slowness II for 5 seconds on hit", ChatFormatting.DARK_AQUA, Category.NONE, 0.0F),
    /**
     * The effect levels and durations are fixed in the text rather than taken from the value.
     */
    DISARM("Disarm", "Applies Weakness II for 5 seconds on hit", ChatFormatting.GRAY, Category.NONE, 0.0F),

    // thrust
    THRUST("Thrust", "Strikes in a line, hitting multiple foes. Cannot hit targets closer than 2 blocks.", ChatFormatting.GOLD, Category.NONE, 0.0F),

    // handedness
    ONE_HANDED("One-Handed", "Works with any offhand item", ChatFormatting.GRAY, Category.NONE, 0.0F),
    /**
     * TWO_HANDED's 0.5 is a damage multiplier, so the displayed penalty is (1 - 0.5) * 100 =
     * "50%".
     */
    TWO_HANDED("Two-Handed", "Deals -%s damage with an occupied offhand unless you have the Strength effect", ChatFormatting.YELLOW, Category.NONE, 0.5f);

    /**
     * Categories choose the format for traits without their own case in formatValue and are the
     * key firstValue searches by.
     */
    public enum Category {NONE, DAMAGE, ATTACK_SPEED, REACH, SWEEP, PIERCE}

    private final String displayName;
    private final String descriptionTemplate;
    private final ChatFormatting color;
    private final Category category;
    /**
     * The unit depends on the trait, as formatValue reads it: a flat bonus, a speed offset, a
     * fraction, a multiplier or a number of seconds.
     */
    private final float value;

    WeaponTrait(String displayName, String descriptionTemplate, ChatFormatting color, Category category, float value) {
        this.displayName = displayName;
        this.descriptionTemplate = descriptionTemplate;
        this.color = color;
        this.category = category;
        this.value = value;
    }

    public String displayName() {
        return displayName;
    }

    public ChatFormatting color() {
        return color;
    }

    public Category category() {
        return category;
    }

    public float value() {
        return value;
    }

    public String description() {
        return descriptionWith(value);
    }

    /**
     * Templates without %s come back untouched, so formatValue and String.format run only for
     * traits that show a number.
     */
    public String descriptionWith(float overrideValue) {
        if (!descriptionTemplate.contains("%s")) {
            return descriptionTemplate;
        }
        // The formatted value goes in as an argument, so a "%" inside it, such as "50%", is not
        // read as another format specifier.
        return String.format(descriptionTemplate, formatValue(overrideValue));
    }

    /**
     * Traits are checked in iteration order; later matches are ignored, and fallback is returned
     * when none match or the collection is empty. A null collection or null element throws
     * NullPointerException.
     */
    public static float firstValue(Iterable<WeaponTrait> traits, Category category, float fallback) {
        for (WeaponTrait t : traits) {
            if (t.category() == category) {
                return t.value();
            }
        }
        return fallback;
    }

    // Some traits format their value on their own; all others are formatted by category.
    private String formatValue(float actual) {
        // String.format here uses the JVM's default locale, so the decimal separator follows that
        // locale.
        return switch (this) {
            case FIRST_STRIKE, BACKSTAB_BONUS, HOOK_1, HOOK_2, FORCEFUL_1, FORCEFUL_2, PRECISION_1, PRECISION_2 -> String.format("%.0f%%", (actual - 1.0f) * 100f);
            case BULWARK_1, BULWARK_2, EXECUTIONER, UNDERDOG, BERSERKER, STALWART, LIFESTEAL -> String.format("%.0f%%", actual * 100f);
            case SHIELD_DISABLE -> String.format("%.0f seconds", actual);
            case DASH_1, DASH_2 -> String.format("%.1f", actual);
            case TWO_HANDED -> String.format("%.0f%%", (1.0f - actual) * 100f); // penalty % = 1 - multiplier
            default -> switch (category) {
                // 7.0 prints as "+7" and 2.5 as "+2.5".
                case DAMAGE -> isWhole(actual) ? String.format("+%.0f", actual) : String.format("+%.1f", actual);
                // attack speed values are offsets from a base of 4 attacks per second
                case ATTACK_SPEED -> formatSpeed(4.0F + actual);
                case REACH -> String.format("%+.1f", actual);
                case SWEEP -> String.format("%.0f%%", actual * 100f);
                case PIERCE -> String.format("%.0f%%", actual * 100f);
                // Returning "%s" substitutes the placeholder back in as text, so such a
                // description reads exactly as its template.
                case NONE -> "%s"; // non-numeric trait
            };
        };
    }

    /**
     * Rounds to two decimals, then drops one trailing zero: 1.6 becomes "1.60" then "1.6", while
     * 2.0 becomes "2.00" then "2.0", since only a single zero is cut.
     */
    private static String formatSpeed(float speed) {
        String formatted = String.format("%.2f", speed);
        if (formatted.endsWith("0")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    /**
     * The float is widened to double and compared with its floor, so 4.0 counts as whole and 2.5
     * does not, and negative whole numbers count too.
     */
    private static boolean isWhole(float v) {
        return v == Math.floor(v);
    }
}
