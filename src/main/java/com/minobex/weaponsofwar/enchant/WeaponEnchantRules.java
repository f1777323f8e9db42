package com.minobex.weaponsofwar.enchant;

import com.minobex.weaponsofwar.item.WeaponItem;
import com.minobex.weaponsofwar.item.WeaponTrait;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Each rule is checked on its own, and the first match blocks the enchant.
 */
public final class WeaponEnchantRules {

    /**
     * Static helper; never instantiated.
     */
    private WeaponEnchantRules() {
    }

    /** Returns true if this enchant should be blocked on this weapon. */
    public static boolean isInvalid(Holder<Enchantment> enchantment, WeaponItem weapon) {
        // Loyalty on Returning
        if (weapon.hasTrait(WeaponTrait.RETURNING) && enchantment.is(Enchantments.LOYALTY))
            return true;
        // Riptide/Impaling/Channeling on Throwables
        if (weapon.hasTrait(WeaponTrait.THROWABLE) &&
            (enchantment.is(Enchantments.RIPTIDE) || enchantment.is(Enchantments.IMPALING) || enchantment.is(Enchantments.CHANNELING)))
            return true;
        // Knockback on Hook weapons
        if ((weapon.hasTrait(WeaponTrait.HOOK_1) || weapon.hasTrait(WeaponTrait.HOOK_2))
                && enchantment.is(Enchantments.KNOCKBACK))
            return true;
        // Sweeping Edge on SWEEP_2 weapons
        if (weapon.hasTrait(WeaponTrait.SWEEP_2)
                && enchantment.is(Enchantments.SWEEPING_EDGE))
            return true;
        // Density/Wind Burst on non-Gravity Pierce weapons
        boolean isPierce = weapon.getTraits().stream()
                .anyMatch(t -> t.category() == WeaponTrait.Category.PIERCE);
        // A weapon counts as Pierce if any of its traits is in the PIERCE category. GRAVITY
        // exempts it from this rule.
        if (isPierce && !weapon.hasTrait(WeaponTrait.GRAVITY)
                && (enchantment.is(Enchantments.DENSITY)
                 || enchantment.is(Enchantments.WIND_BURST)))
            return true;
        // Wind Burst is blocked on every weapon
        if (enchantment.is(Enchantments.WIND_BURST))
            return true;
        // Any enchant not matched above is allowed. The rules only ever add blocks.
        return false;
    }
}
