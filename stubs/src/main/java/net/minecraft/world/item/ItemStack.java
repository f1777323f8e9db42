// Stand-in for Minecraft's ItemStack: an item, a count and its own component values over the item's.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** Decodes {"id": "namespace:path", "count": n}. */
    public static final Codec<ItemStack> CODEC = json -> {
        var object = json.getAsJsonObject();
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(object.get("id").getAsString()));
        if (item == null) throw new IllegalArgumentException("Unknown item " + object.get("id"));
        return new ItemStack(item, object.has("count") ? object.get("count").getAsInt() : 1);
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void shrink(int amount) { count -= amount; }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (isEmpty()) return null;
        return components.containsKey(type) ? (T) components.get(type) : item.getDefault(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        mutable.set(enchantment, level);
        set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }

    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE); }
    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Adds damage; at max damage the stack breaks and the slot empties. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Adds the full amount, whereas Minecraft's ItemStack first lets Unbreaking reduce it and
        // spares players with infinite materials.
        if (!isDamageableItem() || amount <= 0) return;
        set(DataComponents.DAMAGE, getDamageValue() + amount);
        if (getDamageValue() >= getMaxDamage()) {
            shrink(1);
            entity.setItemSlot(slot, EMPTY);
        }
    }

    public Component getHoverName() {
        // Always the item's translation key, whereas Minecraft's ItemStack first shows a custom
        // name or item-name component.
        return Component.translatable(item.getDescriptionId());
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
