/*
 * Declares the mod's deferred entity-type register and its single entry, the thrown weapon type,
 * built from ThrownWeaponEntity's constructor in the MISC category. The holder resolves only after
 * ENTITY_TYPES has been registered on the mod bus and the registry event has run. The key passed
 * to build repeats the registration path "thrown_weapon", so the type's own key and its registry
 * id agree.
 */
package com.minobex.weaponsofwar.item;

import com.minobex.weaponsofwar.WeaponsOfWar;
import com.minobex.weaponsofwar.entity.ThrownWeaponEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    /**
     * Registered on the mod bus from the main constructor.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(Registries.ENTITY_TYPE, WeaponsOfWar.MOD_ID);

    /**
     * The thrown weapon. Its hitbox is as small as a thrown trident's.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownWeaponEntity>> THROWN_WEAPON =
        ENTITY_TYPES.register("thrown_weapon", () -> EntityType.Builder
            .<ThrownWeaponEntity>of(ThrownWeaponEntity::new, MobCategory.MISC)
            .sized(0.5F, 0.5F)
            .clientTrackingRange(4)
            .updateInterval(20)
            .build(ResourceKey.create(Registries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath(WeaponsOfWar.MOD_ID, "thrown_weapon"))));
}
