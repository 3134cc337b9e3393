// Stand-in for the game's entity: its rotations.
package net.minecraft.world.entity;

public class Entity {
    public float yRotO;
    public float xRotO;
    private float yRot;
    private float xRot;

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        // Non-finite values are stored here; the game's entity ignores them.
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }
}
