package com.minobex.weaponsofwar.enchant;

import com.minobex.weaponsofwar.WeaponsOfWar;
import com.minobex.weaponsofwar.item.WeaponItem;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * Prevents weapons from receiving enchantments that are blocked for them
 * (see {@link WeaponEnchantRules}) when combining items in an anvil.
 */
@EventBusSubscriber(modid = WeaponsOfWar.MOD_ID)
public class EnchantFilterHandler {

    /**
     * Removes blocked enchants from the anvil output of a weapon.
     *
     * Blocked on WeaponItems:
     * - Loyalty on Returning weapons
     * - Riptide/Impaling/Channeling on Throwables
     * - Knockback on Hook weapons
     * - Sweeping Edge on SWEEP_2 weapons
     * - Density/Wind Burst on non-Gravity Pierce weapons
     * - Wind Burst on all weapons
     *
     * If the right input is an enchanted book that adds nothing after
     * stripping, the output is cleared.
     */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        ItemStack result = event.getOutput();

        // Only outputs whose item is a WeaponItem are filtered. Every other anvil result,
        // including an empty output, passes through unchanged.
        if (!(result.getItem() instanceof WeaponItem weapon)) return;

        // Strip blocked enchants
        ItemEnchantments enchantments = result.get(DataComponents.ENCHANTMENTS);
        // An output with no enchantment component, or an empty one, is left as it is.
        if (enchantments == null || enchantments.isEmpty()) return;

        // Check if any enchant needs stripping
        boolean needsStrip = false;
        // The first pass only detects a blocked enchant, so an output with nothing blocked is
        // never replaced.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            if (WeaponEnchantRules.isInvalid(entry.getKey(), weapon)) {
                needsStrip = true;
                break;
            }
        }

        if (!needsStrip) return;

        // Build mutable copy without blocked entries
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        // Rebuild from EMPTY, keeping each allowed enchant at its original level.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            if (!WeaponEnchantRules.isInvalid(entry.getKey(), weapon)) {
                mutable.set(entry.getKey(), entry.getIntValue());
            }
        }

        // Work on a copy so the stack the event already holds is not modified.
        ItemStack stripped = result.copy();
        stripped.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());

        // If right input is an enchanted book, check if the book still
        // contributed anything to the stripped output. If not, block the
        // result entirely — this prevents consuming a book for nothing.
        if (right.is(Items.ENCHANTED_BOOK)) {
            // A left input without an enchantment component counts as having none, so every level
            // on it reads as 0.
            ItemEnchantments leftEnch = left.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments strippedEnch = stripped.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            boolean bookUseful = false;
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : strippedEnch.entrySet()) {
                int beforeLevel = leftEnch.getLevel(entry.getKey());
                // Example: the left input has Sharpness II and the book adds only Loyalty to a
                // Returning weapon. After stripping, the output is still Sharpness II, no level is
                // higher, and the output is cleared.
                if (entry.getIntValue() > beforeLevel) {
                    bookUseful = true;
                    break;
                }
            }
            // This check only applies to book inputs. Any other right input still yields the
            // stripped result, even if that result adds nothing.
            if (!bookUseful) {
                event.setOutput(ItemStack.EMPTY);
                return;
            }
        }

        // Replace the output
        event.setOutput(stripped);
    }
}
