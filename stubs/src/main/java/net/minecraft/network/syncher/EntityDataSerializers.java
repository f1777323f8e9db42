// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/**
 * Serializers in this stub carry only a name and encode nothing, unlike the game's, which write
 * values to packets.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>("item_stack");
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>("byte");
}
