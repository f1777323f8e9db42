// Stand-in for Minecraft's KineticWeapon component: a charged thrust whose hits depend on speed.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record KineticWeapon(int contactCooldownTicks, int delayTicks, Optional<Condition> dismountConditions,
                            Optional<Condition> knockbackConditions, Optional<Condition> damageConditions,
                            float forwardMovement, float damageMultiplier, Optional<Holder<SoundEvent>> sound,
                            Optional<Holder<SoundEvent>> hitSound) {
    /** The charge lasts the delay plus the longest condition window. */
    public int computeDamageUseDuration() {
        int longest = 0;
        for (Optional<Condition> c : java.util.List.of(dismountConditions, knockbackConditions, damageConditions)) {
            longest = Math.max(longest, c.map(Condition::maxDurationTicks).orElse(0));
        }
        return delayTicks + longest;
    }

    /** Speed-based contact damage is not modelled by the stand-in (no physics). */
    public void damageEntities(ItemStack stack, int remainingUseDuration, LivingEntity attacker, EquipmentSlot slot) {
    }

    public record Condition(int maxDurationTicks, float minSpeed, float minRelativeSpeed) {
    }
}
