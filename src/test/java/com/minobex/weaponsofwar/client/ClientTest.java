/*
 * Loads the mod for the client and checks its client-side hookups. These are the config screen
 * factory, one shared item-extension object on every weapon, the registered thrown-weapon renderer
 * and its output matrix, and the arm-pose rule. The render test throws a javelin and extracts
 * state at partial tick 1. It then checks the matrix of the single submitted item against the
 * flight direction.
 */
package com.minobex.weaponsofwar.client;

import static org.junit.jupiter.api.Assertions.*;

import com.minobex.weaponsofwar.entity.ThrownWeaponEntity;
import com.minobex.weaponsofwar.item.ModEntities;
import com.minobex.weaponsofwar.item.ModItems;
import com.minobex.weaponsofwar.item.WeaponItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 2, 22 and 23: the client side as the loader joins it. */
class ClientTest {
    /**
     * Needed for the extension lookup and the identity check against the created screen.
     */
    static ModContainer mod;

    @BeforeAll
    static void load() throws Exception {
        mod = ModLoader.load(Dist.CLIENT);
    }

    // Job 2: config screen factory, client extensions on every weapon, renderer registered.
    @Test
    void clientRegistrations() {
        // The factory comes from the container and must build a screen bound to that same
        // container.
        var screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        assertSame(mod, assertInstanceOf(ConfigurationScreen.class, screen).mod);
        var shared = IClientItemExtensions.of(ModItems.WEAPONS.get("iron_javelin").get());
        assertInstanceOf(ThrowableClientExtensions.class, shared);
        // Every weapon must return the same object by identity, while a non-weapon such as the
        // handle keeps the default extensions.
        ModItems.WEAPONS.values().forEach(w -> assertSame(shared, IClientItemExtensions.of(w.get())));
        assertSame(IClientItemExtensions.DEFAULT, IClientItemExtensions.of(ModItems.HANDLE.get()));
        assertNotNull(EntityRenderers.PROVIDERS.get(ModEntities.THROWN_WEAPON.get()));
    }

    // Job 22: the registered renderer fills the state and submits the weapon scaled along its flight.
    @Test
    void rendersThrownWeaponAlongFlight() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        Item javelin = ModItems.WEAPONS.get("iron_javelin").get();
        ThrownWeaponEntity entity = new ThrownWeaponEntity(level, player, new ItemStack(javelin));
        // Pitch -20 and yaw 30 make both rotations nonzero. The test later reads the actual
        // velocity, so the spread from inaccuracy 1 does not matter.
        entity.shootFromRotation(player, -20f, 30f, 0f, 2.5f, 1f);
        var renderer = (ThrownWeaponRenderer) EntityRenderers.PROVIDERS.get(ModEntities.THROWN_WEAPON.get())
                .create(new EntityRendererProvider.Context(new ItemModelResolver()));
        ThrownWeaponRenderState state = renderer.createRenderState();
        // At partial tick 1 the lerp returns the current rotation, so the state matches getYRot
        // and getXRot.
        renderer.extractRenderState(entity, state, 1.0f);
        assertEquals(entity.getYRot(), state.yRot, 1e-4);
        assertEquals(entity.getXRot(), state.xRot, 1e-4);
        assertEquals(((WeaponItem) javelin).getRenderScale(), state.renderScale);
        // The javelin's render scale is 1.7.
        assertEquals(1.7f, state.renderScale);
        assertSame(javelin, state.item.stack.getItem());

        PoseStack poseStack = new PoseStack();
        Matrix4f before = new Matrix4f(poseStack.last().pose());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, poseStack, collector, new CameraRenderState());
        assertEquals(1, collector.items.size());
        assertSame(javelin, collector.items.get(0).stack().getItem());
        Matrix4f pose = collector.items.get(0).pose();
        // Rotations keep length, so a unit vector comes out with length equal to the scale, 1.7.
        assertEquals(1.7f, pose.transformDirection(new Vector3f(0, 0, 1)).length(), 1e-4);
        Vec3 flight = entity.getDeltaMovement().normalize();
        // The sprite diagonal (1,1,0) has length √2. After scaling and rotation it must point
        // along the flight, so it equals the unit flight vector times 1.7·√2, about 2.404.
        Vector3f expected = new Vector3f((float) flight.x, (float) flight.y, (float) flight.z).mul(1.7f * (float) Math.sqrt(2));
        assertTrue(pose.transformDirection(new Vector3f(1, 1, 0)).distance(expected) < 1e-4);
        // The renderer must pop what it pushed, leaving the stack's top matrix as it was.
        assertEquals(before, poseStack.last().pose());
    }

    // Job 23: throw pose only while using a throwable weapon in that hand.
    @Test
    void throwArmPose() {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        ItemStack javelin = new ItemStack(ModItems.WEAPONS.get("iron_javelin").get());
        ItemStack sai = new ItemStack(ModItems.WEAPONS.get("iron_sai").get());
        var ext = IClientItemExtensions.of(javelin.getItem());
        // Nothing is being used yet, so the default pose (null) is returned.
        assertNull(ext.getArmPose(player, InteractionHand.MAIN_HAND, javelin));
        player.setItemInHand(InteractionHand.MAIN_HAND, javelin);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        assertEquals(HumanoidModel.ArmPose.THROW_TRIDENT, ext.getArmPose(player, InteractionHand.MAIN_HAND, javelin));
        // For the off hand the same stack gets null, because the hand in use is the main hand.
        assertNull(ext.getArmPose(player, InteractionHand.OFF_HAND, javelin));
        player.stopUsingItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, sai);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        assertTrue(player.isUsingItem());
        // The sai can be used but is not throwable, so its pose stays default.
        assertNull(ext.getArmPose(player, InteractionHand.MAIN_HAND, sai));
    }
}
