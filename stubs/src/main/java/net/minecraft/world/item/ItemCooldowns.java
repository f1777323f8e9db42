// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted down by tick().
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /**
     * Keyed by the item itself, where Minecraft keys cooldowns by the stack's cooldown group.
     */
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean isOnCooldown(ItemStack stack) {
        return remaining.containsKey(stack.getItem());
    }

    public void addCooldown(ItemStack stack, int ticks) {
        if (ticks > 0) remaining.put(stack.getItem(), ticks);
    }

    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
