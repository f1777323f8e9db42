// Stand-in for Minecraft's EntityRenderState: the light and outline an entity is drawn with.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public int lightCoords = 0xF000F0;
    public int outlineColor;
}
