package party.extras.cobblemon.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders entities through the world entity render dispatcher onto a given pose stack.
 */
public class WorldContextRenderer {
    private static final Logger LOGGER = LoggerFactory.getLogger("PartyExtras");

    /**
     * Renders an entity at the given position and scale, facing the given yaw.
     */
    public static void renderEntityInWorldContext(Entity entity, PoseStack poseStack,
                                                   float x, float y, float scale, float yaw) {
        // A null entity renders nothing and leaves the pose stack untouched.
        if (entity == null) return;

        Minecraft mc = Minecraft.getInstance();

        try {
            // Store original entity rotations to restore later
            float savedYRot = entity.getYRot();
            float savedXRot = entity.getXRot();
            float savedYRotO = entity.yRotO;
            float savedXRotO = entity.xRotO;
            float savedYHeadRot = 0f, savedYHeadRotO = 0f, savedYBodyRot = 0f, savedYBodyRotO = 0f;
            if (entity instanceof LivingEntity living) {
                savedYHeadRot = living.yHeadRot;
                savedYHeadRotO = living.yHeadRotO;
                savedYBodyRot = living.yBodyRot;
                savedYBodyRotO = living.yBodyRotO;
            }

            // Set entity rotation to match desired orientation
            entity.setYRot(yaw);
            entity.setXRot(0);
            // Old and current values are set equal, so the interpolation at partial tick 0 passed
            // to render gives exactly this yaw.
            entity.yRotO = yaw;
            entity.xRotO = 0;
            if (entity instanceof LivingEntity living) {
                // Living renderers orient the body and head from these fields, not from yRot, so
                // all four must match.
                living.yHeadRot = yaw;
                living.yHeadRotO = yaw;
                living.yBodyRot = yaw;
                living.yBodyRotO = yaw;
            }

            // Apply only translation and scale (no rotation on the pose stack);
            // the orientation comes from the entity rotations set above.
            poseStack.pushPose();
            // Only translation and scale touch the pose stack. The facing comes entirely from the
            // entity fields set above.
            poseStack.translate(x, y, 0);
            poseStack.scale(scale, scale, scale);

            EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
            MultiBufferSource bufferSource = mc.renderBuffers().bufferSource();

            // Use full brightness
            int lightLevel = 0xF000F0;

            // Disable shadows for cleaner look
            dispatcher.setRenderShadow(false);

            try {
                dispatcher.render(entity, 0, 0, 0, 0, 0, poseStack, bufferSource, lightLevel);

                // End the batch to flush the buffer
                if (bufferSource instanceof MultiBufferSource.BufferSource batchSource) {
                    // Flushing here draws the entity inside this pose, before popPose and before
                    // rotations are restored.
                    batchSource.endBatch();
                }
            } finally {
                // Re-enable shadows, pop the pose and restore the rotations even when rendering throws
                dispatcher.setRenderShadow(true);
                poseStack.popPose();

                // Restore original entity rotations
                entity.setYRot(savedYRot);
                entity.setXRot(savedXRot);
                entity.yRotO = savedYRotO;
                entity.xRotO = savedXRotO;
                if (entity instanceof LivingEntity living) {
                    living.yHeadRot = savedYHeadRot;
                    living.yHeadRotO = savedYHeadRotO;
                    living.yBodyRot = savedYBodyRot;
                    living.yBodyRotO = savedYBodyRotO;
                }
            }

        } catch (Exception e) {
            // Fallback: skip rendering, but say why
            LOGGER.error("[PartyExtras] Could not render entity {}", entity, e);
        }
    }
}
