/*
 * Changes how each entry of Cobblemon's move swap list behaves and draws, driven by the static
 * MoveSwapCategoryTracker. Separator rows and moves the tracker marks as disabled ignore clicks,
 * and separator rows replace their normal drawing with a labelled band. Move rows are wrapped in a
 * push and pop on AbilityRenderContext for the length of their render. Disabled moves get a dark
 * overlay and, when a level is known, a "Lv. N" badge. A hovered move is handed to
 * MoveTooltipHelper so the list mixin draws its tooltip after all rows.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import party.extras.cobblemon.client.AbilityRenderContext;
import party.extras.cobblemon.client.MoveSwapCategoryTracker;
import party.extras.cobblemon.client.tooltip.MoveTooltipHelper;

/**
 * Mixin to add tooltips to MoveSwapScreen move slots and render separators.
 */
@Mixin(value = MoveSwapScreen.MoveSlot.class, remap = false)
public abstract class MoveSwapSlotMixin {

    /**
     * The template this slot offers; it is checked for null before every use.
     */
    @Shadow
    @Final
    private MoveTemplate move;

    /**
     * Set only when this slot pushed onto AbilityRenderContext, so the RETURN hook pops exactly
     * once per push and never pops a push it did not make.
     */
    @Unique
    private boolean partyExtras$moveRenderPushed = false;

    @Inject(method = "mouseClicked(DDI)Z", at = @At("HEAD"), cancellable = true, remap = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Separator slots should not be clickable
        if (MoveSwapCategoryTracker.isSeparatorSlot(this)) {
            // Setting a return value cancels the original handler, and false reports the click as
            // unhandled.
            cir.setReturnValue(false);
            return;
        }

        // Disabled moves should not be clickable
        if (move != null && MoveSwapCategoryTracker.isDisabledMove(move)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIIIIIIZF)V",
            at = @At("HEAD"), cancellable = true, remap = true)
    private void onRenderHead(GuiGraphics context, int index, int y, int x, int entryWidth, int entryHeight, 
                               int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // Cancelling skips the slot's own drawing entirely, so a separator shows only the band
        // from renderSeparator.
        if (MoveSwapCategoryTracker.isActive() && MoveSwapCategoryTracker.isSeparator(index)) {
            renderSeparator(context, index, y, x, entryWidth, entryHeight);
            ci.cancel();
        }
    }

    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIIIIIIZF)V",
            at = @At("HEAD"), remap = true)
    private void onRenderStart(GuiGraphics context, int index, int y, int x, int entryWidth, int entryHeight,
                                int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // Separator indices never push, so they never need a matching pop.
        if (move != null && !MoveSwapCategoryTracker.isSeparator(index)) {
            AbilityRenderContext.pushMoveRender();
            partyExtras$moveRenderPushed = true;
        }
    }

    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIIIIIIZF)V",
            at = @At("RETURN"), remap = true)
    private void onRenderReturn(GuiGraphics context, int index, int y, int x, int entryWidth, int entryHeight,
                                 int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        if (partyExtras$moveRenderPushed) {
            AbilityRenderContext.popMoveRender();
            partyExtras$moveRenderPushed = false;
        }
        // Render disabled overlay and future level
        if (move != null && MoveSwapCategoryTracker.isDisabledMove(move)) {
            // Darkens the whole row at alpha 0x90 to mark the move as not selectable.
            context.fill(x, y, x + entryWidth, y + entryHeight, 0x90000000);
            // A level of zero or less draws no badge, only the overlay.
            int level = MoveSwapCategoryTracker.getFutureMoveLevel(move.getName());
            if (level > 0) {
                Font font = Minecraft.getInstance().font;
                String levelText = "Lv. " + level;
                PoseStack pose = context.pose();
                pose.pushPose();
                float scale = 0.85f; // smaller text for "Lv. X"
                pose.scale(scale, scale, 1.0f);
                int scaledTextWidth = (int)(font.width(levelText) * scale);
                // Coordinates are in scaled space: with x 100, width 91 and text 30 px wide (25
                // scaled), (100 + 91 - 25 - 6) / 0.85 gives 188, which puts the right edge about 6
                // px inside the row.
                int textX = (int)((x + entryWidth - scaledTextWidth - 6) / scale);
                int textY = (int)((y + 4) / scale);
                int bgX1 = textX - 2;
                int bgY1 = textY - 1;
                // The badge box is computed in the same scaled space, so the unscaled font width
                // and the 9 px line height are used directly.
                int bgX2 = textX + font.width(levelText) + 2;
                int bgY2 = textY + 9;
                // Mini border around the level text area
                context.fill(bgX1, bgY1, bgX2, bgY2, 0xB0000000);
                context.fill(bgX1, bgY1, bgX2, bgY1 + 1, 0x50FFFFFF);
                context.fill(bgX1, bgY1, bgX1 + 1, bgY2, 0x50FFFFFF);
                context.drawString(font, Component.literal(levelText), textX, textY, 0xFFFFFF, false);
                pose.popPose();
            }
        }

        // Set deferred tooltip if hovered (except separators and when over the dropdown)
        if (hovered && move != null && !MoveSwapCategoryTracker.isSeparator(index) &&
            !MoveSwapCategoryTracker.isMouseOverDropdown(mouseX, mouseY)) {
            // The tooltip side follows which half of the row the cursor is in: with x 100 and
            // width 91, any mouseX up to 145 sets preferLeft.
            boolean preferLeft = mouseX <= x + entryWidth / 2;
            MoveTooltipHelper.setHoveredMove(move, mouseX, mouseY, preferLeft);
        }
    }

    /**
     * Draws a 12 px band that starts 2 px below the row top and 9 px left of x, so it reaches past
     * the row's left edge. It has a 4 px solid accent in the tracker's colour, a 1 px
     * half-transparent fade beside it, and the label scaled to 90%.
     */
    @Unique
    private void renderSeparator(GuiGraphics context, int index, int y, int x, int entryWidth, int entryHeight) {
        String label = MoveSwapCategoryTracker.getSeparatorLabel(index);
        int color = MoveSwapCategoryTracker.getSeparatorColor(index);
        Font font = Minecraft.getInstance().font;

        int textWidth = font.width(label);
        int tweakedY = y + 2; // shift down slightly
        int separatorHeight = 12;

        // Dark background band
        int bgDark = 0x80000000;
        int bgLight = 0x40000000;
        context.fill(x - 9, tweakedY, x + entryWidth, tweakedY + separatorHeight, bgDark);
        context.fill(x - 9, tweakedY, x + entryWidth, tweakedY + 1, bgLight);
        context.fill(x - 9, tweakedY + separatorHeight - 1, x + entryWidth, tweakedY + separatorHeight, 0x60000000);

        // Colored accent bar
        context.fill(x - 9, tweakedY + 1, x - 5, tweakedY + separatorHeight - 1, 0xFF000000 | color);
        context.fill(x - 5, tweakedY + 1, x - 4, tweakedY + separatorHeight - 1, (color & 0x00FFFFFF) | 0x80000000);

        // Label text (slightly smaller font via scale)
        int textX = x + (entryWidth - textWidth) / 2 - 4;
        // (12 - 8) / 2 + 1 places the 8 px text 3 px below the top of the band.
        int textY = tweakedY + (separatorHeight - 8) / 2 + 1;
        PoseStack pose = context.pose();
        pose.pushPose();
        pose.scale(0.9f, 0.9f, 1.0f);
        context.drawString(font, Component.literal(label), (int)(textX / 0.9f), (int)(textY / 0.9f), 0xFFFFFFFF, true);
        pose.popPose();
    }
}
