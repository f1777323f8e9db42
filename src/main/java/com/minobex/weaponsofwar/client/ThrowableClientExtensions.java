package com.minobex.weaponsofwar.client;

import com.minobex.weaponsofwar.item.WeaponItem;
import com.minobex.weaponsofwar.item.WeaponTrait;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.jspecify.annotations.Nullable;

/**
 * Shared by every weapon; only throwable ones change the arm pose, and only while being used.
 */
public class ThrowableClientExtensions implements IClientItemExtensions {
    @Override
    public HumanoidModel.@Nullable ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        // The raised trident arm while charging a throw in this hand; null keeps the default pose.
        if (entity.isUsingItem() && entity.getUsedItemHand() == hand
                && stack.getItem() instanceof WeaponItem weapon && weapon.hasTrait(WeaponTrait.THROWABLE)) {
            return HumanoidModel.ArmPose.THROW_TRIDENT;
        }
        return null;
    }
}
