/*
 * Arms some newly spawned zombies with a random mod weapon when they finalize their spawn. Each
 * zombie with an empty main hand gets a roll. The material pool is chosen by level difficulty and
 * paired with a random weapon type to form a "{material}_{type}" key. That key is looked up in
 * ModItems.WEAPONS. The config switch turns the whole handler off.
 */
package com.minobex.weaponsofwar.advancement;

import com.minobex.weaponsofwar.Config;
import com.minobex.weaponsofwar.WeaponsOfWar;
import com.minobex.weaponsofwar.item.ModItems;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

/**
 * Hands a fraction of spawning zombies a mod weapon in their main hand.
 * Drop chance is low.
 */
@EventBusSubscriber(modid = WeaponsOfWar.MOD_ID)
public class MobEquipmentHandler {

    /**
     * The roll returns when nextFloat() exceeds this value, so about 15% of eligible zombies are
     * armed.
     */
    private static final float SPAWN_CHANCE = 0.15f;

    /**
     * Copied into a List once so a random index can pick a type.
     */
    private static final List<String> WEAPON_TYPES =
        List.copyOf(ModItems.WEAPON_TYPES.keySet());

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!Config.ENABLE_ARMED_ZOMBIE_SPAWNS.get()) return;
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        // Zombies that already hold something keep it.
        if (!zombie.getMainHandItem().isEmpty()) return;

        RandomSource random = event.getLevel().getRandom();
        if (random.nextFloat() > SPAWN_CHANCE) return;

        // Higher difficulty → higher material tier
        Difficulty difficulty = event.getLevel().getDifficulty();
        List<String> materialPool = materialsFor(difficulty);
        // Example: on NORMAL with "iron" picked and type "katana", the key is "iron_katana".
        String material = materialPool.get(random.nextInt(materialPool.size()));
        String type = WEAPON_TYPES.get(random.nextInt(WEAPON_TYPES.size()));
        String itemId = material + "_" + type;

        var holder = ModItems.WEAPONS.get(itemId);
        // Some material/type pairings may have no registered item; those zombies stay unarmed.
        if (holder == null) return;

        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(holder.get()));
        // Make drops uncommon but not impossible
        zombie.setDropChance(EquipmentSlot.MAINHAND, 0.05f);
    }

    private static List<String> materialsFor(Difficulty difficulty) {
        // The switch has a case for each difficulty. PEACEFUL shares the EASY pool.
        return switch (difficulty) {
            case PEACEFUL, EASY -> List.of("wood", "stone", "copper");
            case NORMAL         -> List.of("iron", "gold");
            case HARD           -> List.of("diamond");
        };
    }
}
