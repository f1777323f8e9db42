package com.minobex.weaponsofwar.client;

import com.minobex.weaponsofwar.entity.ThrownWeaponEntity;
import com.minobex.weaponsofwar.item.WeaponItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Draws the thrown weapon's own item model, lying along its flight and scaled like the weapon.
 */
public class ThrownWeaponRenderer extends EntityRenderer<ThrownWeaponEntity, ThrownWeaponRenderState> {
    /** OverlayTexture.NO_OVERLAY: no hurt tint. */
    private static final int NO_OVERLAY = 10 << 16;

    private final ItemModelResolver itemModelResolver;

    public ThrownWeaponRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemModelResolver = context.getItemModelResolver();
    }

    @Override
    public ThrownWeaponRenderState createRenderState() {
        return new ThrownWeaponRenderState();
    }

    @Override
    public void extractRenderState(ThrownWeaponEntity entity, ThrownWeaponRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.yRot = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
        state.xRot = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        if (entity.getItem().getItem() instanceof WeaponItem weapon) {
            state.renderScale = weapon.getRenderScale();
        }
        this.itemModelResolver.updateForNonLiving(state.item, entity.getItem(), ItemDisplayContext.GROUND, entity);
    }

    @Override
    public void submit(ThrownWeaponRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        poseStack.pushPose();
        // Yaw turns +X onto the horizontal flight direction; pitch then tilts it up or down. The
        // extra -45 degrees lays the sprite's diagonal (blade toward +X+Y) onto +X, so the blade
        // leads.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.xRot - 45.0F));
        poseStack.scale(state.renderScale, state.renderScale, state.renderScale);
        state.item.submit(poseStack, collector, state.lightCoords, NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
        super.submit(state, poseStack, collector, cameraState);
    }
}
