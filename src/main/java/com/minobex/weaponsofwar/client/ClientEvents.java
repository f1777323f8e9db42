/*
 * Client-side event subscriber that, at startup, attaches one shared ThrowableClientExtensions
 * object to every item in ModItems.WEAPONS and registers ThrownWeaponRenderer as the renderer for
 * the thrown weapon entity type.
 */
package com.minobex.weaponsofwar.client;

import com.minobex.weaponsofwar.WeaponsOfWar;
import com.minobex.weaponsofwar.item.ModEntities;
import com.minobex.weaponsofwar.item.ModItems;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(modid = WeaponsOfWar.MOD_ID, value = Dist.CLIENT)
public class ClientEvents {
    /**
     * One instance is reused for all weapon items, so any state it holds is shared by every one of
     * them.
     */
    private static final ThrowableClientExtensions THROWABLE_EXTENSIONS = new ThrowableClientExtensions();

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        ModItems.WEAPONS.values().forEach(item ->
                event.registerItem(THROWABLE_EXTENSIONS, item.get()));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.THROWN_WEAPON.get(), ThrownWeaponRenderer::new);
    }
}
