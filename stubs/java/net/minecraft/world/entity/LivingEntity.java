// Stand-in for the game's living entity: its head and body rotations.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public float yHeadRot;
    public float yHeadRotO;
    public float yBodyRot;
    public float yBodyRotO;
}
