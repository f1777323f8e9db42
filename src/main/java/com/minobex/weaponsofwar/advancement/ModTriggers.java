/*
 * Registers the mod's five custom advancement trigger types under the mod ID in the vanilla
 * trigger registry. The main class attaches TRIGGERS to the mod bus. The handlers reach each
 * trigger through its holder's get(), which works only after registration. The string names become
 * the trigger IDs that advancement JSON refers to, such as "weaponsofwar:weapon_kill".
 */
package com.minobex.weaponsofwar.advancement;

import com.minobex.weaponsofwar.WeaponsOfWar;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModTriggers {
    /**
     * Holds the deferred entries until the mod bus registration event fills them.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
        DeferredRegister.create(Registries.TRIGGER_TYPE, WeaponsOfWar.MOD_ID);

    public static final DeferredHolder<CriterionTrigger<?>, WeaponKillTrigger> WEAPON_KILL =
        TRIGGERS.register("weapon_kill", WeaponKillTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, SweepKillTrigger> SWEEP_KILL =
        TRIGGERS.register("sweep_kill", SweepKillTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, DeflectTrigger> DEFLECT =
        TRIGGERS.register("deflect", DeflectTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, BlockBreakTrigger> BLOCK_BREAK =
        TRIGGERS.register("block_break", BlockBreakTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, AnvilEnchantTrigger> ANVIL_ENCHANT =
        TRIGGERS.register("anvil_enchant", AnvilEnchantTrigger::new);
}
