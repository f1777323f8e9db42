// Stand-in for NeoForge's DeferredRegister: queues entries and registers them when the mod bus posts
// the RegisterEvent for its registry.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    /**
     * Names are not checked for duplicates here, unlike NeoForge, which throws on a repeated name.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return add(new DeferredHolder<>(Identifier.fromNamespaceAndPath(namespace, name)), supplier);
    }

    <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Supplier<? extends I> supplier) {
        entries.put(holder, supplier);
        return holder;
    }

    /**
     * NeoForge throws on a second call, or on entries added after its RegisterEvent fired; this
     * stub checks neither.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        Registry<T> registry = (Registry<T>) event.getRegistry();
        entries.forEach((holder, supplier) -> bind(registry, (DeferredHolder<T, T>) holder, supplier.get()));
    }

    private void bind(Registry<T> registry, DeferredHolder<T, T> holder, T value) {
        Registry.register(registry, holder.getId(), value);
        holder.bind(value);
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            DeferredItem<I> holder = new DeferredItem<>(Identifier.fromNamespaceAndPath(namespaceOf(), name));
            return add(holder, () -> factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, holder.getId()))));
        }
    }

    String namespaceOf() {
        return namespace;
    }
}
