// Stand-in for the base mod's scaled text helper: draws a component at a scale, optionally centred.
package com.cobblemon.mod.common.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class RenderHelperKt {
    private RenderHelperKt() {
    }

    /**
     * This stub ignores font, opacity and maxCharacterWidth; Cobblemon's helper uses all three.
     */
    public static void drawScaledText(GuiGraphics context, ResourceLocation font, MutableComponent text, Number x, Number y,
                                      float scale, Number opacity, int maxCharacterWidth, int colour, boolean centered,
                                      boolean shadow, Integer pMouseX, Integer pMouseY) {
        int width = Minecraft.getInstance().font.width(text);
        PoseStack pose = context.pose();
        pose.pushPose();
        pose.scale(scale, scale, 1f);
        float drawX = x.floatValue() / scale - (centered ? width / 2f : 0f);
        context.drawString(Minecraft.getInstance().font, text, Math.round(drawX), Math.round(y.floatValue() / scale), colour, shadow);
        pose.popPose();
    }
}
