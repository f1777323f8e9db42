// Stand-in for Minecraft's MobEffectInstance: an effect, duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> getEffect, int getDuration, int getAmplifier) {
}
