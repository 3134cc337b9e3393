// Stand-in for the game's entity renderer: the world renderer is not rebuilt, so render draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private boolean renderShadow = true;

    public void setRenderShadow(boolean renderShadow) {
        this.renderShadow = renderShadow;
    }

    public void render(Entity entity, double x, double y, double z, float yaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int light) {
    }
}
