/*
 * Checks weapon items without combat events: the components set at registration, tooltips for mod
 * weapons and for vanilla tools reached through the tooltip event, mining speed and drops by block
 * tag and tier, right-click dash, throw and block use, and the smash bonus for a falling attack.
 * Items are looked up by full registry name, so the BeforeAll hook loads the mod first. The
 * compared strings contain decimals such as 1.6/sec and +2.5.
 */
package com.minobex.weaponsofwar.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.minobex.weaponsofwar.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Item jobs 4-8 and 10, and the rules they rest on. */
class ItemJobsTest {
    @BeforeAll
    static void load() throws Exception {
        // Fixes the default locale so that decimals in the compared tooltip strings format the
        // same on any machine.
        Locale.setDefault(Locale.ROOT);
        ModLoader.load(Dist.DEDICATED_SERVER);
    }

    /**
     * Looks up an item by its full registry name and casts it to WeaponItem. An entry that is some
     * other item type fails with a ClassCastException.
     */
    static WeaponItem weapon(String name) {
        return (WeaponItem) ModItems.WEAPONS.get(name).get();
    }

    /**
     * Flattens tooltip components to plain strings so they can be compared with string lists.
     */
    static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * Adds a player to the level and puts a new stack of the item in its main hand.
     */
    static ServerPlayer holding(ServerLevel level, Item item) {
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        player.setItemInHand(MAIN_HAND, new ItemStack(item));
        return player;
    }

    // Job 4, and ModItems' validation: all 26 types passed it and were registered.
    @Test
    void weaponStatsFromRegistration() {
        assertEquals(26, ModItems.WEAPON_TYPES.size());
        ItemStack sword = new ItemStack(weapon("iron_longsword"));
        List<ItemAttributeModifiers.Entry> mods = sword.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers();
        // The longsword's modifiers come in a fixed order: base damage 5.0, base speed -2.4, then
        // the mod's own sweep modifier with amount 0.
        assertEquals(List.of("minecraft:base_attack_damage", "minecraft:base_attack_speed", "weaponsofwar:iron_longsword_sweep"),
                mods.stream().map(e -> e.modifier().id().toString()).toList());
        assertArrayEquals(new double[] {5.0, -2.4, 0.0}, mods.stream().mapToDouble(e -> e.modifier().amount()).toArray(), 1e-6);
        assertEquals(new AttackRange(0, 3.5F, 0, 5.5F, 0, 0.5F), sword.get(DataComponents.ATTACK_RANGE));
        assertEquals(new Enchantable(14), sword.get(DataComponents.ENCHANTABLE));

        ItemStack rapier = new ItemStack(weapon("iron_rapier"));
        // The rapier is set up as a stab weapon that needs a full 1.0 charge. This matches
        // CombatTraitsTest.thrust, where an uncharged attack only swings.
        assertEquals(new SwingAnimation(SwingAnimationType.STAB, 10), rapier.get(DataComponents.SWING_ANIMATION));
        assertEquals(1.0F, rapier.get(DataComponents.MINIMUM_ATTACK_CHARGE));
        assertEquals(new PiercingWeapon(true, false, Optional.of(SoundEvents.SPEAR_ATTACK), Optional.of(SoundEvents.SPEAR_HIT)),
                rapier.get(DataComponents.PIERCING_WEAPON));
        assertEquals(new AttackRange(2, 3, 2, 5, 0.125F, 0.5F), rapier.get(DataComponents.ATTACK_RANGE));
        assertEquals(new Weapon(1, 5.0F), new ItemStack(weapon("iron_battle_axe")).get(DataComponents.WEAPON));
    }

    // Job 5: the weapon's own tooltip, collapsed, expanded (One-Handed hidden), and closed when enchanted.
    @Test
    void weaponTooltipShiftAndEnchanted() {
        ItemStack stack = new ItemStack(weapon("iron_longsword"));
        // The tooltip is rebuilt on every call from the same stack, with only the shift flag
        // changing, so the enchantment added below shows in the later call.
        Function<Boolean, List<String>> tip = shift -> {
            List<Component> lines = new ArrayList<>();
            stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, new TooltipFlag.Default(false, shift));
            return text(lines);
        };
        // Collapsed, the tooltip is a blank line and then the shift hint.
        assertEquals(List.of("", "Hold [Shift] for details"), tip.apply(false));
        // Expanded, each trait is a "◆" name line followed by a two-space-indented description,
        // and there is no One-Handed line.
        assertEquals(List.of("", "◆ Standard", "  Standard damage bonus (+3)", "◆ Standard", "  Standard attack speed (1.6/sec)",
                "◆ Reach I", "  Extended reach (+0.5 blocks)", "◆ Sweeping I", "  Sweeps deal 1 damage to nearby enemies"), tip.apply(true));
        stack.enchant(Enchantments.holder(Enchantments.SHARPNESS), 1);
        // Once enchanted, the collapsed tooltip gains a trailing blank line.
        assertEquals(List.of("", "Hold [Shift] for details", ""), tip.apply(false));
    }

    // Job 6 and the vanilla tier picking: trait block before "When in", ties, hidden damage, config off, unlisted items.
    @Test
    void vanillaTooltipInsertedBeforeWhenInLine() {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        record Case(Item item, boolean shift, boolean on, List<String> before, List<String> after) {}
        List<String> sword = List.of("Iron Sword", "", "When in Main Hand:", " 6 Attack Damage");
        // The trait block goes right before "When in Main Hand:" with a blank line after it, while
        // the lines above stay as they were. With no such line, as for the wooden hoe, the block
        // is added at the end followed by a blank. A stick, a mod weapon, and any item with the
        // config off are left untouched.
        for (Case c : List.of(
                new Case(Items.IRON_SWORD, false, true, sword, List.of("Iron Sword", "", "Hold [Shift] for details", "", "When in Main Hand:", " 6 Attack Damage")),
                new Case(Items.IRON_SWORD, true, true, sword, List.of("Iron Sword", "", "◆ Standard", "  Standard damage bonus (+3)",
                        "◆ Standard", "  Standard attack speed (1.6/sec)", "◆ Standard", "  Standard reach (+0.0 blocks)",
                        "◆ Sweeping I", "  Sweeps deal 1 damage to nearby enemies", "", "When in Main Hand:", " 6 Attack Damage")),
                new Case(Items.IRON_SHOVEL, true, true, List.of("Iron Shovel", "When in Main Hand:"), List.of("Iron Shovel", "◆ Moderate",
                        "  Medium damage bonus (+1.5)", "◆ Sluggish", "  Very slow attacks (1.0/sec)", "◆ Excavating",
                        "  Digs dirt and sand like a shovel", "", "When in Main Hand:")),
                new Case(Items.WOODEN_HOE, true, true, List.of("Wooden Hoe"), List.of("Wooden Hoe", "◆ Sluggish", "  Very slow attacks (1.0/sec)",
                        "◆ Harvesting", "  Breaks leaves and crops like a hoe", "")),
                new Case(Items.STICK, true, true, sword, sword),
                new Case(weapon("iron_longsword"), true, true, sword, sword),
                new Case(Items.IRON_SWORD, true, false, sword, sword))) {
            // The config flag is set for each case, so the loop ends with it off, as the last case
            // sets it.
            Config.ENABLE_VANILLA_TRAIT_TOOLTIPS.set(c.on());
            // The lines are copied into a mutable ArrayList because the handler inserts into the
            // list it receives.
            List<Component> lines = new ArrayList<>(c.before().stream().map(s -> (Component) Component.literal(s)).toList());
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(c.item()), player, lines, new TooltipFlag.Default(false, c.shift()), Item.TooltipContext.EMPTY));
            assertEquals(c.after(), text(lines), c.item().toString());
        }
    }

    // Job 7: mining tags at the material's speed, 1.0 and no drops when the tier is too low, other blocks as a plain item.
    @Test
    void miningTraitsByTagAndTier() {
        record Case(String weapon, Block block, float speed, boolean drops) {}
        // A tier that is too low (gold pick on iron ore, iron pick on obsidian) and a block
        // outside the weapon's tags (log for the war pick, glass for the shovel) both give speed
        // 1.0 and no drops.
        for (Case c : List.of(
                new Case("iron_war_pick", Blocks.STONE, 6.0F, true),
                new Case("gold_war_pick", Blocks.IRON_ORE, 1.0F, false),
                new Case("iron_war_pick", Blocks.OBSIDIAN, 1.0F, false),
                new Case("diamond_war_pick", Blocks.OBSIDIAN, 8.0F, true),
                new Case("iron_war_pick", Blocks.OAK_LOG, 1.0F, false),
                new Case("gold_battle_axe", Blocks.OAK_LOG, 12.0F, true),
                new Case("stone_sickle", Blocks.OAK_LEAVES, 4.0F, true),
                new Case("netherite_combat_shovel", Blocks.DIRT, 9.0F, true),
                new Case("iron_combat_shovel", Blocks.GLASS, 1.0F, false))) {
            ItemStack stack = new ItemStack(weapon(c.weapon()));
            assertEquals(c.speed(), stack.getItem().getDestroySpeed(stack, c.block().defaultBlockState()), c.toString());
            assertEquals(c.drops(), stack.getItem().isCorrectToolForDrops(stack, c.block().defaultBlockState()), c.toString());
        }
    }

    // Job 8 and issue 9: a dash lunges along the horizontal look, costs hunger and 1 durability, cools down as the tooltip says.
    @Test
    void dashLungeCooldownAndPass() {
        ServerLevel level = new ServerLevel();
        record Case(String weapon, int ticks, float exhaustion, double power) {}
        for (Case c : List.of(new Case("iron_tekko", 100, 4.0F, 0.458F), new Case("iron_rapier", 50, 8.0F, 0.916F))) {
            ServerPlayer player = holding(level, weapon(c.weapon()));
            // With pitch -30 and yaw 90, the lunge is expected purely along -x with zero vertical
            // motion, so the upward look adds no lift.
            player.setXRot(-30);
            player.setYRot(90);
            ItemStack stack = player.getMainHandItem();
            // A successful dash returns CONSUME, adds the case's exhaustion and costs one
            // durability point.
            assertEquals(InteractionResult.CONSUME, stack.getItem().use(level, player, MAIN_HAND));
            Vec3 lunge = player.getDeltaMovement();
            assertArrayEquals(new double[] {-c.power(), 0, 0}, new double[] {lunge.x, lunge.y, lunge.z}, 1e-6);
            assertEquals(c.exhaustion(), player.getFoodData().getExhaustionLevel());
            assertEquals(1, stack.getDamageValue());
            // Ticks minus one player ticks leave one tick of cooldown. Use then passes with no
            // extra hunger or wear, and one more tick clears the cooldown, so its length equals
            // the case's ticks.
            for (int i = 1; i < c.ticks(); i++) player.tick();
            assertEquals(InteractionResult.PASS, stack.getItem().use(level, player, MAIN_HAND));
            assertEquals(c.exhaustion(), player.getFoodData().getExhaustionLevel());
            assertEquals(1, stack.getDamageValue());
            player.tick();
            assertFalse(player.getCooldowns().isOnCooldown(stack), c.weapon());
        }
    }

    // Job 8: throwable and deflect weapons start using with their pose for 72000 ticks; others pass.
    @Test
    void throwAndDeflectStartUsing() {
        ServerLevel level = new ServerLevel();
        record Case(String weapon, InteractionResult result, ItemUseAnimation pose, int duration) {}
        for (Case c : List.of(new Case("iron_javelin", InteractionResult.CONSUME, ItemUseAnimation.TRIDENT, 72000),
                new Case("iron_sai", InteractionResult.CONSUME, ItemUseAnimation.BLOCK, 72000),
                new Case("iron_pike", InteractionResult.PASS, ItemUseAnimation.SPEAR, 0))) {
            ServerPlayer player = holding(level, weapon(c.weapon()));
            ItemStack stack = player.getMainHandItem();
            assertEquals(c.result(), stack.getItem().use(level, player, MAIN_HAND));
            // Using starts only when a duration is expected. The pike passes and does not start
            // using, yet still reports the SPEAR pose.
            assertEquals(c.duration() > 0, player.isUsingItem());
            assertEquals(c.pose(), stack.getItem().getUseAnimation(stack));
            assertEquals(c.duration(), player.getUseItemRemainingTicks());
        }
    }

    // Job 10: a falling player's mallet hit adds the smash bonus, bounces the attacker, sends motion, resets the fall.
    @Test
    void gravitySmashThroughPlayerAttack() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = holding(level, weapon("iron_mallet"));
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        level.addFreshEntity(zombie);
        // The position is set after the zombie is added, at depth 2 in front of the player.
        zombie.setPos(0, 0, 2);
        player.setDeltaMovement(0.3, -1.0, 0);
        player.fallDistance = 2.0;
        player.attack(zombie);
        // The last term, 8, is the smash bonus for a 2-block fall: 4 per block, as in
        // smashCurveBreakpoints.
        assertEquals(20 - (1 + 2 + 4 + 8), zombie.getHealth(), 1e-4);
        // Horizontal x stays 0.3, while the vertical motion becomes the float 0.01F widened to
        // double. Comparing through toString makes that widened value match exactly.
        assertEquals(new Vec3(0.3, 0.01F, 0).toString(), player.getDeltaMovement().toString());
        // Exactly one motion packet reaches the player's connection, and it carries the new
        // motion.
        assertEquals(List.of(new ClientboundSetEntityMotionPacket(player.getId(), player.getDeltaMovement())).toString(),
                player.connection.sent.toString());
        assertEquals(0.0, player.fallDistance);
    }

    // Smash curve: none at 1.5 or gliding or indirect, 4/block to 3, 2/block to 8, then 1/block.
    @Test
    void smashCurveBreakpoints() {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        WeaponItem mallet = weapon("iron_mallet");
        DamageSource hit = player.damageSources().playerAttack(player);
        // Worked points: 1.5 gives 0; 1.6 gives 4 × 1.6 = 6.4; 3 gives 12; 5 gives 12 + 2 × 2 =
        // 16; 8 gives 12 + 2 × 5 = 22; 10 gives 22 + 1 × 2 = 24.
        for (double[] point : new double[][] {{1.5, 0}, {1.6, 6.4}, {3, 12}, {5, 16}, {8, 22}, {10, 24}}) {
            player.fallDistance = point[0];
            assertEquals(point[1], mallet.getAttackDamageBonus(null, 7, hit), 1e-4, "fall " + point[0]);
        }
        // A generic damage source gets no bonus, even at fall 10.
        assertEquals(0, mallet.getAttackDamageBonus(null, 7, player.damageSources().generic()));
        // Gliding also cancels the bonus for a direct player hit.
        player.setFallFlying(true);
        assertEquals(0, mallet.getAttackDamageBonus(null, 7, hit));
    }

    // WeaponTrait formatting by category: damage whole/fraction, speed, reach sign, percent, seconds, dash, no value.
    @Test
    void traitDescriptionsFormatByCategory() {
        // Whole damage bonuses print without decimals (+5), while fractional ones keep one place
        // (+2.5). Reach prints its sign.
        assertEquals("Very high damage bonus (+5)", WeaponTrait.DAMAGE_BRUTAL.description());
        assertEquals("Medium damage bonus (+2.5)", WeaponTrait.DAMAGE_MODERATE.descriptionWith(2.5F));
        assertEquals("Blistering attacks (2.8/sec)", WeaponTrait.RAPID.description());
        assertEquals("Short reach (-0.5 blocks)", WeaponTrait.UNREACH.description());
        assertEquals("Sweeps deal 1 damage plus 75% of your attack damage to nearby enemies", WeaponTrait.SWEEP_2.description());
        assertEquals("Deals +25% damage to unarmored foes", WeaponTrait.PRECISION_1.description());
        assertEquals("Disables shields for 5 seconds on hit", WeaponTrait.SHIELD_DISABLE.description());
        // At 20 ticks a second, 5.0 and 2.5 seconds equal the 100- and 50-tick cooldowns expected
        // in dashLungeCooldownAndPass.
        assertEquals("Right-click to dash forward (5.0 second cooldown)", WeaponTrait.DASH_1.description());
        assertEquals("Right-click to dash forward (2.5 second cooldown)", WeaponTrait.DASH_2.description());
        assertEquals("Deals bonus damage after falling onto an enemy", WeaponTrait.GRAVITY.description());
    }
}
