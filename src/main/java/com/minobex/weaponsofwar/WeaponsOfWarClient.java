/*
 * Registers NeoForge's generic configuration screen as the mod's config screen, only on the client
 * distribution.
 */
package com.minobex.weaponsofwar;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = WeaponsOfWar.MOD_ID, dist = Dist.CLIENT)
public class WeaponsOfWarClient {
    public WeaponsOfWarClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
