// Stand-in for the game's options: only the hidden-HUD switch.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
