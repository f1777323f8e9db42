// Stand-in for Minecraft's ItemStackRenderState: keeps the stack it was filled with and submits it at the current pose.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class ItemStackRenderState {
    public ItemStack stack = ItemStack.EMPTY;

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outline) {
        collector.items.add(new SubmitNodeCollector.SubmittedItem(stack, new Matrix4f(poseStack.last().pose())));
    }
}
