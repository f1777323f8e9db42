// Stand-in for Minecraft's MobEffects: the effects the mod applies or checks.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = register("slowness");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");
    public static final Holder<MobEffect> STRENGTH = register("strength");

    /**
     * These holders are made directly and never registered, unlike the game's mob effect registry
     * entries.
     */
    private static Holder<MobEffect> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return new Holder.Reference<>(ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("mob_effect")), id), new MobEffect(name));
    }
}
