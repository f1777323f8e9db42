// Stand-in for NeoForge's DeferredHolder: a value bound when its registry event fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    private T value;

    protected DeferredHolder(Identifier id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    public Identifier getId() {
        return id;
    }

    @Override
    public T get() {
        // Only DeferredRegister binds here; NeoForge's holder can resolve from its registry.
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }

    public T value() {
        return get();
    }
}
