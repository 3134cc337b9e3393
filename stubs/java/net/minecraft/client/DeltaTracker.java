// Stand-in for the game's frame timer.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    /**
     * This is the only method in this stub; the game's tracker also gives delta ticks.
     */
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
