// Stand-in for NeoForge's LivingDamageEvent: Post carries the damage actually inflicted.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Post extends LivingDamageEvent {
        private final DamageSource source;
        private final float inflictedDamage;

        /**
         * The originalDamage argument is dropped here, while NeoForge's Post keeps the
         * pre-reduction damage.
         */
        public Post(LivingEntity entity, DamageSource source, float originalDamage, float inflictedDamage) {
            super(entity);
            this.source = source;
            this.inflictedDamage = inflictedDamage;
        }

        public DamageSource getSource() { return source; }
        public float getInflictedDamage() { return inflictedDamage; }
    }
}
