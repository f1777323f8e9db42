// Stand-in for Minecraft's InteractionResult: the outcomes of a use.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
