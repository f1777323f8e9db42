// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double square(double value) {
        return value * value;
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
