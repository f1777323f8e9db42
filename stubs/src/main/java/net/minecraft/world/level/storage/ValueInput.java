// Stand-in for Minecraft's ValueInput: reads back what a ValueOutput held.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(ValueOutput saved) {
        this.values = Map.copyOf(saved.values);
    }

    @SuppressWarnings("unchecked")
    private <T> T getOr(String key, T fallback) {
        return (T) values.getOrDefault(key, fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) { return getOr(key, fallback); }
    public int getIntOr(String key, int fallback) { return getOr(key, fallback); }
    public float getFloatOr(String key, float fallback) { return getOr(key, fallback); }
    public double getDoubleOr(String key, double fallback) { return getOr(key, fallback); }
    public String getStringOr(String key, String fallback) { return getOr(key, fallback); }

    /**
     * The codec is ignored in this stub and the stored object comes back as is, unlike Minecraft,
     * which decodes the saved data with it.
     */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable(getOr(key, null));
    }
}
