// Stand-in for Minecraft's HumanoidModel: only its arm poses.
package net.minecraft.client.model;

public class HumanoidModel {
    public enum ArmPose { EMPTY, ITEM, BLOCK, BOW_AND_ARROW, THROW_TRIDENT }
}
