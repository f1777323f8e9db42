/*
 * Turns gameplay events into the mod's advancement triggers. Melee hits by a player holding a
 * WeaponItem are snapshotted in PENDING_HITS, keyed by victim, when damage comes in. The
 * post-damage event reads that snapshot back to fire the weapon-kill trigger, and sweep kills are
 * counted per player per tick. Player ticks prune snapshots past their time limit and logout
 * removes the player's state. Block breaks and anvil results fire their own triggers directly. All
 * state lives in static maps shared by these listeners.
 */
package com.minobex.weaponsofwar.advancement;

import com.minobex.weaponsofwar.WeaponsOfWar;
import com.minobex.weaponsofwar.item.WeaponItem;
import com.minobex.weaponsofwar.item.WeaponTrait;
import com.minobex.weaponsofwar.item.WeaponTraitHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AnvilCraftEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Detects advancement-relevant combat events and fires the matching triggers.
 * Implemented as a static event listener registered via @EventBusSubscriber.
 */
@EventBusSubscriber(modid = WeaponsOfWar.MOD_ID)
public class WeaponAdvancementHandler {

    // How long a pending-hit context stays alive (ticks). Longer than this = no kill.
    private static final long HIT_CONTEXT_TTL_TICKS = 40L;

    // Pending context for each in-flight player hit, keyed by victim UUID.
    private static final Map<UUID, HitContext> PENDING_HITS = new HashMap<>();

    // Tracks sweep kills that happened in the current game tick.
    private static final Map<UUID, SweepTracker> SWEEP_KILLS = new HashMap<>();

    // ── Damage-dealt hook ─────────────────────────────────────────────────────

    /**
     * Fires the weapon-kill trigger for a kill made by a player with a thrown weapon.
     */
    public static void fireThrownKillTrigger(ServerPlayer thrower, ItemStack weapon,
                                              LivingEntity victim, double distance,
                                              boolean backstab) {
        // The second call below shows the flag order: backstab, firstStrike, gravitySmash, thrown,
        // hookPull, oneShot. A thrown kill sets only thrown, plus backstab as passed in.
        ModTriggers.WEAPON_KILL.get().trigger(thrower, weapon, victim,
            backstab, false, false, /*thrown*/true, false, false, distance);
    }

    /**
     * HIGH priority lets this run before lower-priority listeners that may change the hit, so the
     * snapshot reflects the attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        // Requiring the direct entity to be the player skips projectiles and other indirect
        // damage.
        if (event.getSource().getDirectEntity() != player) return; // melee only

        var victim = event.getEntity();
        ItemStack weapon = player.getMainHandItem();
        if (!(weapon.getItem() instanceof WeaponItem wi)) return;

        HitContext ctx = new HitContext();
        ctx.player = player;
        // Copied so later changes to the held stack do not alter what the kill trigger later
        // tests.
        ctx.weapon = weapon.copy();
        // Read before damage is applied; onDamagePost compares it with max health to detect
        // one-shots.
        ctx.preHealth = victim.getHealth();
        ctx.distance = player.position().distanceTo(victim.position());
        ctx.capturedAtGameTime = player.level().getGameTime();

        if (wi.hasTrait(WeaponTrait.BACKSTAB_BONUS)) {
            Vec3 toTarget = victim.position().subtract(player.position()).normalize();
            Vec3 targetFacing = victim.getLookAngle();
            // Both vectors point the same way when the victim faces away from the attacker.
            // Example: standing straight behind gives a dot of about 1 and counts; face to face
            // gives about -1 and does not.
            ctx.backstab = toTarget.dot(targetFacing) > 0.3;
        }
        ctx.firstStrike = wi.hasTrait(WeaponTrait.FIRST_STRIKE)
            && WeaponTraitHandler.isFirstStrikeArmed(player);
        ctx.gravitySmash = wi.hasTrait(WeaponTrait.GRAVITY)
            && WeaponItem.canGravitySmash(player);
        ctx.hookPull = wi.hasTrait(WeaponTrait.HOOK_1) || wi.hasTrait(WeaponTrait.HOOK_2);

        PENDING_HITS.put(victim.getUUID(), ctx);
    }

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        var victim = event.getEntity();
        // Removed, not read, so one snapshot leads to at most one kill check.
        HitContext ctx = PENDING_HITS.remove(victim.getUUID());
        if (ctx == null) return;

        // Only count a fresh hit that left the victim dead.
        long age = ctx.player.level().getGameTime() - ctx.capturedAtGameTime;
        // Example: a snapshot taken at game time 100 is still used at 140 but ignored at 141.
        if (age > HIT_CONTEXT_TTL_TICKS) return;
        if (victim.isAlive()) return;

        // Must have been dealt by the same player that made the pending hit.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) return;
        // Guards against another player landing the finishing damage on a victim this player had
        // hit.
        if (!killer.getUUID().equals(ctx.player.getUUID())) return;

        // True only if the victim was at full health or more before the killing hit.
        boolean oneShot = ctx.preHealth >= victim.getMaxHealth();

        ModTriggers.WEAPON_KILL.get().trigger(ctx.player, ctx.weapon, victim,
            ctx.backstab, ctx.firstStrike, ctx.gravitySmash,
            false, ctx.hookPull, oneShot, ctx.distance);

        // Sweep counting: group kills that happen in the same tick
        if (ctx.weapon.getItem() instanceof WeaponItem wi && wi.hasSweep()) {
            SweepTracker tracker = SWEEP_KILLS.computeIfAbsent(ctx.player.getUUID(),
                uuid -> new SweepTracker());
            // Kills are grouped by the killer's tickCount. The first kill in a new tick resets the
            // count, and the initial -1 makes that true for a tracker's first kill.
            if (tracker.tick != ctx.player.tickCount) {
                tracker.tick = ctx.player.tickCount;
                tracker.count = 0;
            }
            tracker.count++;
            // Fires on the third kill and again on each later one in the same tick, with the count
            // rising.
            if (tracker.count >= 3) {
                ModTriggers.SWEEP_KILL.get().trigger(ctx.player, ctx.weapon, tracker.count);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Prune stale pending contexts (hit but no kill within TTL)
        if (PENDING_HITS.isEmpty()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        long now = sp.level().getGameTime();
        // Every entry is aged against this player's level time, so any player's tick may prune
        // contexts made by others.
        PENDING_HITS.entrySet().removeIf(e ->
            now - e.getValue().capturedAtGameTime > HIT_CONTEXT_TTL_TICKS);
    }

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        ItemStack tool = player.getMainHandItem();
        if (!(tool.getItem() instanceof WeaponItem)) return;
        ModTriggers.BLOCK_BREAK.get().trigger(player, tool, event.getState());
    }

    // ── Disconnect cleanup ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Removes snapshots this player created; victim-keyed entries are found by scanning their
        // stored player.
        PENDING_HITS.entrySet().removeIf(e -> e.getValue().player.getUUID().equals(id));
        // The sweep tracker is keyed by player, so one remove is enough.
        SWEEP_KILLS.remove(id);
    }

    // ── Data classes ──────────────────────────────────────────────────────────

    private static class HitContext {
        ServerPlayer player;
        ItemStack weapon;
        boolean backstab;
        boolean firstStrike;
        boolean gravitySmash;
        boolean hookPull;
        float preHealth;
        double distance;
        long capturedAtGameTime;
    }

    private static class SweepTracker {
        /**
         * -1 never equals a real tickCount, so the first kill always starts a fresh count.
         */
        int tick = -1;
        int count = 0;
    }

    // ── Anvil enchant → AnvilEnchantTrigger ───────────────────────────────────

    @SubscribeEvent
    public static void onAnvilCraft(AnvilCraftEvent.Post event) {
        // Only weapon outputs that carry enchantments can fire the anvil trigger.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack left = event.getLeft();
        ItemStack out = event.getOutput();
        if (!(out.getItem() instanceof WeaponItem)) return;

        var outEnch = out.get(DataComponents.ENCHANTMENTS);
        if (outEnch == null || outEnch.isEmpty()) return;

        // Check whether any enchant level increased from the left input
        var leftEnch = left.get(DataComponents.ENCHANTMENTS);
        boolean gained = false;
        // A left input with no enchantments means everything on the output counts as gained.
        if (leftEnch == null || leftEnch.isEmpty()) {
            gained = true;
        } else {
            // Gained once any output enchantment's level is above the left input's. Example:
            // Sharpness II on the left and Sharpness III out is a gain; equal levels everywhere,
            // as after a plain repair or rename, are not.
            for (var entry : outEnch.entrySet()) {
                int lvl = entry.getIntValue();
                int prevLvl = leftEnch.getLevel(entry.getKey());
                if (lvl > prevLvl) { gained = true; break; }
            }
        }
        if (!gained) return;

        ModTriggers.ANVIL_ENCHANT.get().trigger(player, out);
    }
}
