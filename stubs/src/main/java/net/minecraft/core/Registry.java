// Stand-in for Minecraft's Registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    /**
     * Unknown ids give null here; Minecraft's defaulted registries, such as items, give their
     * default entry.
     */
    public T getValue(Identifier id) {
        return byId.get(id);
    }

    public Map<Identifier, T> entries() {
        return byId;
    }
}
