// Stand-in for Minecraft's ValueOutput: saved values kept as plain objects.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public class ValueOutput {
    final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }

    /**
     * This stub ignores the codec and keeps the object, copying stacks; Minecraft encodes with it.
     */
    public <T> void store(String key, Codec<T> codec, T value) {
        values.put(key, value instanceof net.minecraft.world.item.ItemStack stack ? stack.copy() : value);
    }
}
