// Stand-in for Minecraft's EntityRendererProvider: builds a renderer from a context holding the item model resolver.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final ItemModelResolver itemModelResolver;

        public Context(ItemModelResolver itemModelResolver) {
            this.itemModelResolver = itemModelResolver;
        }

        public ItemModelResolver getItemModelResolver() {
            return itemModelResolver;
        }
    }
}
