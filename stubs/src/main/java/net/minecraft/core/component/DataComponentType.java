// Stand-in for Minecraft's DataComponentType: the name of a typed item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
