/*
 * Adds the mod's trait lines to the tooltips of vanilla swords, axes, shovels, pickaxes, hoes,
 * trident, mace and spears. A static initializer fills VANILLA_ITEMS once, mapping each item to a
 * VanillaStats built from its raw damage bonus and attacks per second, with both snapped to the
 * nearest named damage and speed tiers. When a tooltip is built, onItemTooltip looks the item up
 * and inserts either the expanded trait list or a collapsed hint ahead of the vanilla attribute
 * section. It leaves unmapped items and the mod's own WeaponItem items unchanged.
 */
package com.minobex.weaponsofwar.client;

import com.minobex.weaponsofwar.Config;
import com.minobex.weaponsofwar.WeaponsOfWar;
import com.minobex.weaponsofwar.item.WeaponItem;
import com.minobex.weaponsofwar.item.WeaponTrait;
import com.minobex.weaponsofwar.item.WeaponTraitTooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jspecify.annotations.Nullable;

@EventBusSubscriber(modid = WeaponsOfWar.MOD_ID)
public class VanillaWeaponTooltips {

    /**
     * A null damageTrait or reachTrait means the tooltip omits that line, while speedTrait is
     * always set; the actual fields keep the exact numbers, and the traits hold only the nearest
     * tier.
     */
    private record VanillaStats(
            @Nullable WeaponTrait damageTrait,
            float actualDamageBonus,
            WeaponTrait speedTrait,
            float actualSpeedPerSecond,
            @Nullable WeaponTrait reachTrait,
            List<WeaponTrait> extras,
            Map<WeaponTrait, String> descOverrides
    ) {
        /**
         * This fixes the tooltip order: damage, speed, reach, then the extras in their given
         * order.
         */
        List<WeaponTrait> orderedTraits() {
            List<WeaponTrait> list = new ArrayList<>();
            if (damageTrait != null) list.add(damageTrait);
            list.add(speedTrait);
            if (reachTrait != null) list.add(reachTrait);
            list.addAll(extras);
            return list;
        }

        /**
         * Overrides let the tooltip show the item's exact numbers instead of the tier's own value;
         * without a damage trait, no damage value is given.
         */
        Map<WeaponTrait, Float> valueOverrides() {
            Map<WeaponTrait, Float> map = new HashMap<>();
            if (damageTrait != null) map.put(damageTrait, actualDamageBonus);
            // Speed is shown as an offset from 4 attacks per second, so a sword at 1.6 shows -2.4,
            // the same offset closestSpeedTier uses to choose the tier.
            map.put(speedTrait, actualSpeedPerSecond - 4.0f);
            return map;
        }
    }

    /**
     * Only the static initializer below fills this map, so it is complete before any tooltip event
     * reads it and does not change afterwards.
     */
    private static final Map<Item, VanillaStats> VANILLA_ITEMS = new HashMap<>();

    static {
        registerSwords();
        registerAxes();
        registerShovels();
        registerPickaxes();
        registerHoes();
        registerTrident();
        registerMace();
        registerSpears();
    }

    private static void registerSwords() {
        Item[] items = {
            Items.WOODEN_SWORD, Items.STONE_SWORD, Items.COPPER_SWORD,
            Items.IRON_SWORD, Items.GOLDEN_SWORD, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD
        };
        for (Item item : items) {
            // Every sword material gets the same damage bonus of 3 and speed of 1.6 attacks per
            // second.
            registerWeapon(item, 3f, 1.6f,
                    List.of(WeaponTrait.SWEEP_1, WeaponTrait.ONE_HANDED));
        }
    }

    private static void registerAxes() {
        record Axe(float damageBonus, float speed) {}
        // Map.of rejects duplicate keys, so listing an item twice fails class initialization; its
        // iteration order is unspecified, which does no harm because each entry is stored under
        // its own key.
        Map<Item, Axe> axes = Map.of(
                Items.WOODEN_AXE, new Axe(6, 0.8f),
                Items.STONE_AXE, new Axe(7, 0.8f),
                Items.COPPER_AXE, new Axe(7, 0.8f),
                Items.IRON_AXE, new Axe(6, 0.9f),
                Items.GOLDEN_AXE, new Axe(6, 1.0f),
                Items.DIAMOND_AXE, new Axe(5, 1.0f),
                Items.NETHERITE_AXE, new Axe(5, 1.0f)
        );
        for (var entry : axes.entrySet()) {
            registerWeapon(entry.getKey(),
                    entry.getValue().damageBonus(),
                    entry.getValue().speed(),
                    List.of(WeaponTrait.SHIELD_DISABLE, WeaponTrait.ONE_HANDED));
        }
    }

    private static void registerShovels() {
        // All shovels have same base stats: +1.5 damage, -3.0 speed
        Item[] shovels = {
            Items.WOODEN_SHOVEL, Items.STONE_SHOVEL, Items.COPPER_SHOVEL,
            Items.IRON_SHOVEL, Items.GOLDEN_SHOVEL, Items.DIAMOND_SHOVEL, Items.NETHERITE_SHOVEL
        };
        for (Item shovel : shovels) {
            // A speed of 1.0 per second is an offset of 1.0 - 4.0 = -3.0, matching the comment
            // above.
            registerTool(shovel, 1.5f, 1.0f, WeaponTrait.SHOVEL_MINING);
        }
    }

    private static void registerPickaxes() {
        // All pickaxes: +1.0 damage, -2.8 speed
        Item[] pickaxes = {
            Items.WOODEN_PICKAXE, Items.STONE_PICKAXE, Items.COPPER_PICKAXE,
            Items.IRON_PICKAXE, Items.GOLDEN_PICKAXE, Items.DIAMOND_PICKAXE, Items.NETHERITE_PICKAXE
        };
        for (Item pickaxe : pickaxes) {
            registerTool(pickaxe, 1.0f, 1.2f, WeaponTrait.PICK_MINING);
        }
    }

    private static void registerHoes() {
        // Wooden/golden: +0 damage, -3.0 speed
        registerTool(Items.WOODEN_HOE, 0f, 1.0f, WeaponTrait.HARVEST);
        registerTool(Items.GOLDEN_HOE, 0f, 1.0f, WeaponTrait.HARVEST);
        // Stone/copper: +0 damage, -2.0 speed
        registerTool(Items.STONE_HOE, 0f, 2.0f, WeaponTrait.HARVEST);
        registerTool(Items.COPPER_HOE, 0f, 2.0f, WeaponTrait.HARVEST);
        // Iron: +0 damage, -1.0 speed
        registerTool(Items.IRON_HOE, 0f, 3.0f, WeaponTrait.HARVEST);
        // Diamond/netherite: +0 damage, -0 speed
        registerTool(Items.DIAMOND_HOE, 0f, 4.0f, WeaponTrait.HARVEST);
        registerTool(Items.NETHERITE_HOE, 0f, 4.0f, WeaponTrait.HARVEST);
    }

    private static void registerTrident() {
        registerWeapon(Items.TRIDENT, 8f, 1.1f,
                List.of(WeaponTrait.THROWABLE, WeaponTrait.ONE_HANDED));
    }

    private static void registerMace() {
        registerWeapon(Items.MACE, 5f, 0.6f,
                List.of(WeaponTrait.GRAVITY, WeaponTrait.ONE_HANDED));
    }

    private static void registerSpears() {
        record Spear(float damageBonus, float speed, float kinetic) {}
        Map<Item, Spear> spears = Map.of(
                Items.WOODEN_SPEAR, new Spear(0, 1.54f, 0.7f),
                Items.STONE_SPEAR, new Spear(0, 1.33f, 0.82f),
                Items.COPPER_SPEAR, new Spear(0, 1.18f, 0.82f),
                Items.IRON_SPEAR, new Spear(0, 1.05f, 0.95f),
                Items.GOLDEN_SPEAR, new Spear(0, 1.05f, 0.7f),
                Items.DIAMOND_SPEAR, new Spear(0, 0.95f, 1.075f),
                Items.NETHERITE_SPEAR, new Spear(0, 0.87f, 1.2f)
        );
        for (var entry : spears.entrySet()) {
            Spear s = entry.getValue();
            // The kinetic multiplier is concatenated with float formatting, so 0.7f appears as
            // "0.7x" and 1.075f as "1.075x".
            String chargeDesc = "Right-click and hold to charge. Cannot block with an offhand shield. "
                    + "Cannot hit targets closer than 2 blocks. Charge deals " + s.kinetic() + "x damage "
                    + "based on relative speed (min 4.6 blocks/sec).";
            // Every spear has a bonus of 0 yet still gets a damage tier line, unlike tools,
            // because this path never hides zero damage.
            VANILLA_ITEMS.put(entry.getKey(), new VanillaStats(
                    closestDamageTier(s.damageBonus()), s.damageBonus(),
                    closestSpeedTier(s.speed()), s.speed(),
                    WeaponTrait.REACH_3,
                    List.of(WeaponTrait.THRUST, WeaponTrait.CHARGE, WeaponTrait.ONE_HANDED),
                    Map.of(WeaponTrait.CHARGE, chargeDesc)
            ));
        }
    }

    private static void registerWeapon(Item item, float damageBonus, float speedPerSec,
                                       List<WeaponTrait> extras) {
        VANILLA_ITEMS.put(item, new VanillaStats(
                closestDamageTier(damageBonus), damageBonus,
                closestSpeedTier(speedPerSec), speedPerSec,
                WeaponTrait.REACH_STANDARD,
                extras,
                Map.of()
        ));
    }

    private static void registerTool(Item item, float damageBonus, float speedPerSec,
                                     WeaponTrait toolTrait) {
        // A bonus of zero or less drops the damage line; tools also never get a reach line.
        boolean hideDamage = damageBonus <= 0;
        VANILLA_ITEMS.put(item, new VanillaStats(
                hideDamage ? null : closestDamageTier(damageBonus),
                damageBonus,
                closestSpeedTier(speedPerSec), speedPerSec,
                null,
                List.of(toolTrait),
                Map.of()
        ));
    }

    private static WeaponTrait closestDamageTier(float damageBonus) {
        WeaponTrait[] tiers = {
                WeaponTrait.DAMAGE_MUNDANE, WeaponTrait.DAMAGE_LIGHT, WeaponTrait.DAMAGE_MODERATE,
                WeaponTrait.DAMAGE_STANDARD, WeaponTrait.DAMAGE_HEAVY, WeaponTrait.DAMAGE_BRUTAL,
                WeaponTrait.DAMAGE_DEVASTATING, WeaponTrait.DAMAGE_CATACLYSMIC
        };
        // A linear nearest-match search over the tiers in order; because the comparison is <=, an
        // exact tie between two tiers picks the later one in the list.
        WeaponTrait best = tiers[0];
        float bestDist = Math.abs(tiers[0].value() - damageBonus);
        for (int i = 1; i < tiers.length; i++) {
            float dist = Math.abs(tiers[i].value() - damageBonus);
            if (dist <= bestDist) {
                bestDist = dist;
                best = tiers[i];
            }
        }
        return best;
    }

    private static WeaponTrait closestSpeedTier(float speedPerSecond) {
        // Tier values are compared with the offset from 4 attacks per second, so an axe speed of
        // 0.8 becomes -3.2.
        float modifier = speedPerSecond - 4.0f;
        WeaponTrait[] tiers = {
                WeaponTrait.SLUGGISH, WeaponTrait.SLOW, WeaponTrait.SPEED_STANDARD,
                WeaponTrait.FAST, WeaponTrait.QUICK, WeaponTrait.RAPID
        };
        WeaponTrait best = tiers[0];
        float bestDist = Math.abs(tiers[0].value() - modifier);
        for (int i = 1; i < tiers.length; i++) {
            float dist = Math.abs(tiers[i].value() - modifier);
            // Here the comparison is strict, so a tie keeps the earlier tier in the list, the
            // opposite of closestDamageTier.
            if (dist < bestDist) {
                bestDist = dist;
                best = tiers[i];
            }
        }
        return best;
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!Config.ENABLE_VANILLA_TRAIT_TOOLTIPS.get()) return;

        ItemStack stack = event.getItemStack();
        // The mod's own weapons are skipped here, so this handler never adds a second trait block
        // to them.
        if (stack.getItem() instanceof WeaponItem) return;

        VanillaStats stats = VANILLA_ITEMS.get(stack.getItem());
        if (stats == null) return;

        List<Component> tooltip = event.getToolTip();
        TooltipFlag flags = event.getFlags();

        // Find where to insert our traits (before vanilla's attribute modifier section)
        int insertIndex = tooltip.size();
        // Lines are matched by their rendered English text, so the first line beginning "When in "
        // or "When on " marks the attribute section; if no such line exists, the block goes at the
        // end of the tooltip.
        for (int i = 0; i < tooltip.size(); i++) {
            Component line = tooltip.get(i);
            String text = line.getString();
            if (text.startsWith("When in ") || text.startsWith("When on ")) {
                insertIndex = i;
                break;
            }
        }

        // Build all trait lines to insert
        List<Component> block = new ArrayList<>();
        // Holding shift renders every trait with the item's value and description overrides;
        // otherwise a single hint line stands in for them.
        if (flags.hasShiftDown()) {
            WeaponTraitTooltip.renderExpanded(
                    block::add,
                    stats.orderedTraits(),
                    stats.valueOverrides(),
                    stats.descOverrides());
        } else {
            block.add(WeaponTraitTooltip.collapsedHint());
        }
        // A blank line separates the inserted block from the lines that follow it.
        block.add(Component.empty());
        // Inserting the whole block at insertIndex pushes the vanilla attribute lines down behind
        // it and keeps the block's own order.
        tooltip.addAll(insertIndex, block);
    }
}
