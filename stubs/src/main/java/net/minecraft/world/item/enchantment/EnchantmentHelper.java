// Stand-in for Minecraft's EnchantmentHelper: reads the enchantment levels the mod asks about.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private static int level(ItemStack stack, ResourceKey<Enchantment> key) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(Enchantments.holder(key));
    }

    /** Piercing's level: how many entities the shot passes through. */
    public static int getPiercingCount(ServerLevel level, ItemStack weapon, ItemStack ammo) {
        return level(weapon, Enchantments.PIERCING);
    }

    /** Loyalty's level: how fast a thrown item returns. */
    public static int getTridentReturnToOwnerAcceleration(ServerLevel level, ItemStack stack, Entity entity) {
        return level(stack, Enchantments.LOYALTY);
    }

    /** Sharpness adds 0.5 per level plus 0.5. */
    public static float modifyDamage(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float damage) {
        int sharpness = level(weapon, Enchantments.SHARPNESS);
        return sharpness > 0 ? damage + 0.5F * sharpness + 0.5F : damage;
    }

    /** No post-attack enchantment effects are modelled, so the item never breaks here. */
    public static void doPostAttackEffectsWithItemSourceOnBreak(ServerLevel level, Entity target, DamageSource source,
                                                                ItemStack weapon, Consumer<Item> onBreak) {
    }
}
