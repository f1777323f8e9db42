// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class SoundEvents {
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = new SoundEvent(Identifier.withDefaultNamespace("entity.player.attack.knockback"));
    public static final SoundEvent ARROW_HIT = new SoundEvent(Identifier.withDefaultNamespace("entity.arrow.hit"));
    public static final Holder<SoundEvent> SHIELD_BLOCK = holder("item.shield.block");
    public static final Holder<SoundEvent> SPEAR_ATTACK = holder("item.spear.attack");
    public static final Holder<SoundEvent> SPEAR_WOOD_ATTACK = holder("item.spear_wood.attack");
    public static final Holder<SoundEvent> SPEAR_HIT = holder("item.spear.hit");
    public static final Holder<SoundEvent> SPEAR_WOOD_HIT = holder("item.spear_wood.hit");
    public static final Holder<SoundEvent> SPEAR_USE = holder("item.spear.use");
    public static final Holder<SoundEvent> SPEAR_WOOD_USE = holder("item.spear_wood.use");

    /**
     * These holders are made directly and never registered, unlike the game's, which registers
     * each sound in the sound event registry.
     */
    private static Holder<SoundEvent> holder(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return new Holder.Reference<>(ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("sound_event")), id), new SoundEvent(id));
    }
}
