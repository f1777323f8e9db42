// Stand-in for Minecraft's Enchantment: its description and maximum level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
}
