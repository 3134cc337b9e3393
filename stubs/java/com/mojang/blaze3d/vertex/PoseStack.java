// Stand-in for the game's pose stack: keeps the 2D translation and scale that drawing goes through.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] top = {1f, 1f, 0f, 0f}; // scale x, scale y, translate x, translate y

    public void pushPose() {
        stack.push(top.clone());
    }

    public void popPose() {
        top = stack.pop();
    }

    /**
     * Any z is ignored here, unlike the game's pose stack, which keeps a full matrix.
     */
    public void translate(float x, float y, float z) {
        top[2] += top[0] * x;
        top[3] += top[1] * y;
    }

    public void scale(float x, float y, float z) {
        top[0] *= x;
        top[1] *= y;
    }

    public int x(float x) {
        return Math.round(top[2] + top[0] * x);
    }

    public int y(float y) {
        return Math.round(top[3] + top[1] * y);
    }

    public float scaleX() {
        return top[0];
    }
}
