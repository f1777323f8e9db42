// Stand-in for Minecraft's Entity: position, rotation, motion, synced data, saving and removal.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double fallDistance;
    public boolean hurtMarked;
    public int tickCount;
    public boolean noPhysics;
    protected boolean onGround;
    private boolean sprinting;
    private boolean removed;
    protected final SynchedEntityData entityData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    /**
     * This stub only counts ticks and keeps the old rotation; the game's tick also moves the
     * entity and handles fire, fluids and falling.
     */
    public void tick() {
        tickCount++;
        yRotO = yRot;
        xRotO = xRot;
    }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(Vec3 pos) { position = pos; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPosRaw(double x, double y, double z) { setPos(x, y, z); }
    public Vec3 getEyePosition() { return position.add(0, type.height() * 0.85, 0); }
    public float getBbWidth() { return type.width(); }
    public float getBbHeight() { return type.height(); }

    public AABB getBoundingBox() {
        double w = type.width() / 2.0;
        return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + type.height(), position.z + w);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 motion) { deltaMovement = deltaMovement.add(motion); }
    public void push(double x, double y, double z) { addDeltaMovement(new Vec3(x, y, z)); }
    public Vec3 getKnownMovement() { return deltaMovement; }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    /**
     * Passenger, water, climbing and spectator checks always give false in this stub, unlike the
     * game, which checks the vehicle, fluids, blocks and game mode.
     */
    public boolean isPassenger() { return false; }
    public boolean isInWater() { return false; }
    public boolean onClimbable() { return false; }
    public boolean isSpectator() { return false; }
    /**
     * The game's base Entity is never pickable; in this stub any entity that is not removed is.
     */
    public boolean isPickable() { return !removed; }
    public void resetFallDistance() { fallDistance = 0; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public void kill(ServerLevel level) { discard(); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /**
     * In this stub each call builds a new DamageSources, while the game returns the level's shared
     * one.
     */
    public DamageSources damageSources() { return new DamageSources(); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // This stub always uses the NEUTRAL source, while the game uses the entity's own sound
        // source and stays quiet for silent entities.
        level.playSound(null, getX(), getY(), getZ(), sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch);
    }

    public void playerTouch(net.minecraft.world.entity.player.Player player) { }

    /**
     * This stub spawns even an empty stack, whereas the game returns null for an empty stack and
     * sets a pickup delay.
     */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    /** Writes the entity, as the game does when a chunk is saved. */
    public void saveWithoutId(ValueOutput output) {
        // These keys and formats differ from the game's, which stores position and rotation as
        // lists, the UUID as an int array, and also saves motion.
        output.putString("UUID", uuid.toString());
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        addAdditionalSaveData(output);
    }

    /** Reads what saveWithoutId wrote, as the game does when a chunk is loaded. */
    public void load(ValueInput input) {
        uuid = UUID.fromString(input.getStringOr("UUID", uuid.toString()));
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        yRot = input.getFloatOr("YRot", 0);
        xRot = input.getFloatOr("XRot", 0);
        readAdditionalSaveData(input);
    }

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);
}
