// Stand-in for the game's render state switches: no GPU here, so each call only keeps its flag.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static boolean blend;
    public static boolean depthTest = true;
    public static boolean depthMask = true;

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /**
     * Does nothing in this stub, unlike the game, which sets standard alpha blending here.
     */
    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }
}
