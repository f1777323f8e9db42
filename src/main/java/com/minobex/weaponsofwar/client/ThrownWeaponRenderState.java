/*
 * Render state for a thrown weapon that adds rotation angles and a draw scale starting at 1.7 to
 * the thrown-item state.
 */
package com.minobex.weaponsofwar.client;

import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;

public class ThrownWeaponRenderState extends ThrownItemRenderState {
    public float yRot;
    public float xRot;
    public float renderScale = 1.7f;
}
