// Stand-in for Minecraft's EnchantCommand: runs the HEAD hooks the loader read from mixin configs, then
// enchants each living target's main-hand item.
package net.minecraft.server.commands;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.loading.MixinHooks;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class EnchantCommand {
    public static int enchant(CommandSourceStack source, Collection<? extends Entity> targets, Holder<Enchantment> enchantment, int level) {
        CallbackInfoReturnable<Integer> cir = MixinHooks.runHead(EnchantCommand.class, "enchant", source, targets, enchantment, level);
        if (cir.isCancelled()) return cir.getReturnValue();
        int count = 0;
        for (Entity target : targets) {
            // This stub enchants any non-empty main-hand item, whereas the game rejects items the
            // enchantment does not support or conflicts with, and levels above the maximum.
            if (target instanceof LivingEntity living && !living.getMainHandItem().isEmpty()) {
                ItemStack stack = living.getMainHandItem();
                stack.enchant(enchantment, level);
                count++;
            }
        }
        if (count == 0) {
            source.sendFailure(Component.translatable("commands.enchant.failed"));
        } else {
            source.sendSuccess(() -> Component.translatable("commands.enchant.success.multiple", enchantment.value().description()), true);
        }
        return count;
    }
}
