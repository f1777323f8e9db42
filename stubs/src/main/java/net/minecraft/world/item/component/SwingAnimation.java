// Stand-in for Minecraft's SwingAnimation component.
package net.minecraft.world.item.component;

import net.minecraft.world.item.SwingAnimationType;

public record SwingAnimation(SwingAnimationType type, int duration) {
}
