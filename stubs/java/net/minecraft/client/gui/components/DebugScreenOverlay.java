// Stand-in for the game's debug overlay switch.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    private boolean shown;

    /**
     * Always false here; nothing in this stub sets it.
     */
    public boolean showDebugScreen() {
        return shown;
    }
}
