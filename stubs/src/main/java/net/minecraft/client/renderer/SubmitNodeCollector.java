// Stand-in for Minecraft's SubmitNodeCollector: records each submitted item with its pose matrix instead of drawing.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    public record SubmittedItem(ItemStack stack, Matrix4f pose) {}

    public final List<SubmittedItem> items = new ArrayList<>();
}
