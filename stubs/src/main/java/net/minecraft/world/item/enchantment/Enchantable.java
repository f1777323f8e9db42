// Stand-in for Minecraft's Enchantable component.
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {
}
