/*
 * Checks every target's main-hand item before the vanilla enchant command runs. If any target
 * holds a WeaponItem for which the rules reject the requested enchantment, the whole command stops
 * with result 0 and no target is enchanted. Non-living targets and other items are left to vanilla
 * logic.
 */
package com.minobex.weaponsofwar.mixin;

import com.minobex.weaponsofwar.enchant.WeaponEnchantRules;
import com.minobex.weaponsofwar.item.WeaponItem;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.EnchantCommand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks the {@code /enchant} command from applying enchants that
 * {@link WeaponEnchantRules} marks invalid for the target's held weapon.
 * The vanilla {@code failed.incompatible} message is reused for the error.
 */
@Mixin(EnchantCommand.class)
public class EnchantCommandMixin {

    /**
     * Injecting at HEAD means cancelling here happens before vanilla changes any stack;
     * cancellable is required for setReturnValue to work.
     */
    @Inject(method = "enchant", at = @At("HEAD"), cancellable = true)
    private static void weaponsofwar$filterEnchants(CommandSourceStack source,
                                                    Collection<? extends Entity> targets,
                                                    Holder<Enchantment> enchantment,
                                                    int level,
                                                    CallbackInfoReturnable<Integer> cir) {
        // One invalid target aborts the command for all of them: with two players where only the
        // second holds a rejected weapon, neither is enchanted.
        for (Entity target : targets) {
            if (!(target instanceof LivingEntity living)) continue;
            ItemStack stack = living.getMainHandItem();
            // Items that are not WeaponItem fall through to vanilla's own compatibility checks.
            if (!(stack.getItem() instanceof WeaponItem wi)) continue;
            if (WeaponEnchantRules.isInvalid(enchantment, wi)) {
                source.sendFailure(Component.translatable(
                        "commands.enchant.failed.incompatible",
                        stack.getHoverName(),
                        enchantment.value().description()));
                // Setting the return value cancels the original method, so 0 becomes the command's
                // result; the return sends only one failure message.
                cir.setReturnValue(0);
                return;
            }
        }
    }
}
