// Stand-in for Minecraft's CameraRenderState: the camera a frame is drawn from (nothing read here).
package net.minecraft.client.renderer.state;

public class CameraRenderState {}
