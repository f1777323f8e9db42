// Stand-in for Minecraft's Level: side, time, difficulty, random, sounds played, and its entities on a
// flat floor at y = 0.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private RandomSource random = RandomSource.create(0L);
    private Difficulty difficulty = Difficulty.NORMAL;
    private long gameTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public void setRandom(RandomSource random) { this.random = random; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public long getGameTime() { return gameTime; }
    public List<Entity> getEntities() { return entities; }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /**
     * Only records the sound, whereas Minecraft's level sends it to nearby players other than the
     * excluded one.
     */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    /** One game tick: every entity ticks, then players touch what is within a block of them. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        for (Entity entity : List.copyOf(entities)) {
            for (Entity other : List.copyOf(entities)) {
                if (other instanceof Player player && entity != player && !entity.isRemoved()
                        && player.getBoundingBox().inflate(1.0).intersects(entity.getBoundingBox())) {
                    entity.playerTouch(player);
                }
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
