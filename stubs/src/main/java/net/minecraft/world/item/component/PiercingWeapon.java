// Stand-in for Minecraft's PiercingWeapon component: a stab that hits every living entity in a line
// within the item's attack range.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public record PiercingWeapon(boolean dealsKnockback, boolean dismounts, Optional<Holder<SoundEvent>> sound,
                             Optional<Holder<SoundEvent>> hitSound) {
    /**
     * The dismounts flag is never read here; Minecraft's attack uses it to knock hit targets off
     * their mounts.
     */
    public void attack(LivingEntity attacker, EquipmentSlot slot) {
        if (!(attacker.level() instanceof ServerLevel level)) return;
        ItemStack stack = attacker.getItemBySlot(slot);
        AttackRange range = stack.getOrDefault(DataComponents.ATTACK_RANGE, new AttackRange(0, 3, 0, 5, 0, 1));
        Vec3 eye = attacker.getEyePosition();
        Vec3 look = attacker.getLookAngle();
        float damage = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
        sound.ifPresent(s -> level.playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(), s, SoundSource.PLAYERS, 1, 1));
        for (Entity entity : List.copyOf(level.getEntities())) {
            if (entity == attacker || !(entity instanceof LivingEntity target) || !target.isAlive()) continue;
            Vec3 toTarget = target.position().add(0, target.getBbHeight() / 2, 0).subtract(eye);
            double along = toTarget.dot(look);
            double aside = toTarget.subtract(look.scale(along)).length();
            if (along < range.minReach() || along > range.maxReach() || aside > target.getBbWidth() / 2 + range.hitboxMargin() + 0.5) continue;
            var source = attacker instanceof Player p ? attacker.damageSources().playerAttack(p) : attacker.damageSources().mobAttack(attacker);
            if (target.hurtServer(level, source, damage)) {
                hitSound.ifPresent(s -> level.playSound(null, target.getX(), target.getY(), target.getZ(), s, SoundSource.PLAYERS, 1, 1));
                if (dealsKnockback) target.knockback(0.4, -look.x, -look.z);
            }
        }
        attacker.swing(slot == EquipmentSlot.MAINHAND ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, false);
        if (attacker instanceof Player player) player.resetAttackStrengthTicker();
    }
}
