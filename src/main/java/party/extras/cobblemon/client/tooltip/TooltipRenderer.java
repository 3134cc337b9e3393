/*
 * Draws a custom tooltip panel from a list of text lines. It measures the lines to size the box,
 * keeps the box on screen, and draws a stepped-corner background with gradient borders. Text is
 * then drawn above the box, with separator ornaments between lines. A blank line becomes a diamond
 * separator, and the first line gets a faint divider under it whenever more lines follow. Shared
 * helpers darken or blend packed ARGB colours, and two small utilities cover the stock tooltip and
 * a rectangle hit test.
 */
package party.extras.cobblemon.client.tooltip;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TooltipRenderer {
    
    /**
     * Packed ARGB background with alpha 0xE0, so the panel is slightly translucent once blending
     * is on.
     */
    private static final int DEFAULT_BACKGROUND = 0xE0101828;
    /**
     * Inset used for the corner steps and for where the border strokes start and stop.
     */
    private static final int CORNER_RADIUS = 3;
    
    public static void renderStyledTooltip(GuiGraphics graphics, Font font, List<Component> lines, 
                                          int x, int y, int borderColor) {
        // With no lines there is nothing to measure or draw, so neither the box nor any render
        // state is touched.
        if (lines.isEmpty()) return;
        
        int maxWidth = 0;
        int separatorCount = 0;
        
        for (Component line : lines) {
            int lineWidth = font.width(line);
            if (lineWidth > maxWidth) maxWidth = lineWidth;
            
            // A line whose plain text is empty is counted here, because it is drawn as a separator
            // with extra height instead of as text.
            if (line.getString().isEmpty()) {
                separatorCount++;
            }
        }
        
        // Worked size: three lines with one blank and the widest at 80 px give a width of 80+12=92
        // and a height of 3*9+10=37, plus 1 for more than one line and plus 2 for the separator,
        // which makes 40.
        int tooltipWidth = maxWidth + 12;
        int tooltipHeight = lines.size() * 9 + 10;
        
        if (lines.size() > 1) {
            tooltipHeight += 1;
        }
        
        tooltipHeight += separatorCount * 2;
        
        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        
        // The box is pushed left or up to keep a 4 px margin from the right and bottom edges; with
        // a screen width of 200 and a width of 92, x becomes 200-92-4=104 whenever x exceeds that.
        if (x + tooltipWidth > screenWidth - 4) {
            x = screenWidth - tooltipWidth - 4;
        }
        if (y + tooltipHeight > screenHeight - 4) {
            y = screenHeight - tooltipHeight - 4;
        }
        // These checks run after the right and bottom clamps, so on a screen too small for the box
        // the top-left margin wins and the box overflows right or down.
        if (x < 4) x = 4;
        if (y < 4) y = 4;
        
        int borderStart = borderColor;
        // The border runs from the given colour to a 60% darker copy of it, and the alpha is kept.
        int borderEnd = darkenColor(borderColor, 0.6f);
        
        // Blending must be enabled before any fills, because the background and the faded border
        // pixels depend on their alpha.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        drawRoundedTooltipBox(graphics, x, y, tooltipWidth, tooltipHeight, 
                             DEFAULT_BACKGROUND, borderStart, borderEnd);
        
        PoseStack pose = graphics.pose();
        pose.pushPose();
        // Text and separators are moved forward 100 units in depth so they draw in front of the
        // box fills; popPose below restores the stack for the caller.
        pose.translate(0.0f, 0.0f, 100.0f);
        
        int textY = y + 6;
        int textX = x + 5;
        int contentWidth = tooltipWidth - 10;
        
        for (int i = 0; i < lines.size(); i++) {
            Component line = lines.get(i);
            String lineStr = line.getString();
            
            // A blank line advances 10 px where a text line advances 9, which is one reason
            // separators get the extra 2 px in the height sum.
            if (lineStr.isEmpty()) {
                drawFancySeparator(graphics, textX, textY + 2, contentWidth, borderStart);
                textY += 10;
            } else {
                graphics.drawString(font, line, textX, textY, 0xFFFFFFFF, true);
                textY += 9;
                
                // Only the first text line gets the faint divider, and only when more lines
                // follow, so a single-line tooltip has none.
                if (i == 0 && lines.size() > 1) {
                    drawSubtleSeparator(graphics, textX, textY, contentWidth, borderStart);
                    textY += 3;
                }
            }
        }
        
        pose.popPose();
        
        RenderSystem.disableBlend();
    }
    
    /**
     * Draws two 1 px lines that fade toward a small centre block. Worked example with x=0 and
     * width=80: centre 40, left line from 4 to 34 fading in, right line from 45 to 75 fading out,
     * and a 4x4 block from 38 to 42.
     */
    private static void drawFancySeparator(GuiGraphics graphics, int x, int y, int width, int accentColor) {
        int centerX = x + width / 2;
        int diamondSize = 2;
        
        int lineColor = mixColors(accentColor, 0xFFFFFFFF, 0.4f);
        
        int leftLineEnd = centerX - diamondSize - 3;
        int leftLineLen = leftLineEnd - x - 4;
        if (leftLineLen > 0) {
            for (int i = 0; i < leftLineLen; i++) {
                float progress = (float)i / leftLineLen;
                // Alpha grows from 0 at the left end up to the line colour's own alpha, so the
                // line fades in toward the centre.
                int alpha = (int)(progress * ((lineColor >> 24) & 0xFF));
                int fadedColor = (alpha << 24) | (lineColor & 0xFFFFFF);
                graphics.fill(x + 4 + i, y + 1, x + 4 + i + 1, y + 2, fadedColor);
            }
        }
        
        int rightLineStart = centerX + diamondSize + 3;
        int rightLineLen = x + width - 4 - rightLineStart;
        if (rightLineLen > 0) {
            for (int i = 0; i < rightLineLen; i++) {
                // The progress runs backward here, so the right half mirrors the left and fades
                // out away from the centre.
                float progress = 1.0f - (float)i / rightLineLen;
                int alpha = (int)(progress * ((lineColor >> 24) & 0xFF));
                int fadedColor = (alpha << 24) | (lineColor & 0xFFFFFF);
                graphics.fill(rightLineStart + i, y + 1, rightLineStart + i + 1, y + 2, fadedColor);
            }
        }
        
        int dotColor = mixColors(accentColor, 0xFFFFFFFF, 0.5f);
        graphics.fill(centerX - diamondSize, y, centerX + diamondSize, y + 4, dotColor);
    }
    
    /**
     * Draws a 1 px line across the full width whose alpha ramps over 10 px at each end. With width
     * 100, pixel 0 is transparent, pixel 5 is at half alpha and pixels 10 to 90 are at full alpha.
     */
    private static void drawSubtleSeparator(GuiGraphics graphics, int x, int y, int width, int accentColor) {
        int lineColor = mixColors(accentColor, 0xFFFFFFFF, 0.3f);
        
        for (int i = 0; i < width; i++) {
            float fadeIn = Math.min(1.0f, i / 10.0f);
            float fadeOut = Math.min(1.0f, (width - i) / 10.0f);
            float fade = Math.min(fadeIn, fadeOut);
            
            int alpha = (int)(fade * ((lineColor >> 24) & 0xFF));
            int fadedColor = (alpha << 24) | (lineColor & 0xFFFFFF);
            graphics.fill(x + i, y, x + i + 1, y + 1, fadedColor);
        }
    }
    
    /**
     * Approximates rounded corners with rectangles. The edge strips are inset 1 px and the corner
     * squares 2 px, so each corner steps inward. A separate 1 px border is drawn only between the
     * corner insets, which leaves the corners themselves with no border pixels.
     */
    private static void drawRoundedTooltipBox(GuiGraphics graphics, int x, int y, int width, int height,
                                              int backgroundColor, int borderStart, int borderEnd) {
        
        int r = CORNER_RADIUS;
        
        // The centre fill covers everything inside the corner inset on all four sides; the next
        // four strips extend it toward each edge, stopping 1 px short.
        graphics.fill(x + r, y + r, x + width - r, y + height - r, backgroundColor);
        graphics.fill(x + r, y + 1, x + width - r, y + r, backgroundColor);
        graphics.fill(x + r, y + height - r, x + width - r, y + height - 1, backgroundColor);
        graphics.fill(x + 1, y + r, x + r, y + height - r, backgroundColor);
        graphics.fill(x + width - r, y + r, x + width - 1, y + height - r, backgroundColor);
        
        graphics.fill(x + 2, y + 2, x + r, y + r, backgroundColor);
        graphics.fill(x + width - r, y + 2, x + width - 2, y + r, backgroundColor);
        graphics.fill(x + 2, y + height - r, x + r, y + height - 2, backgroundColor);
        graphics.fill(x + width - r, y + height - r, x + width - 2, y + height - 2, backgroundColor);
        
        // The horizontal border length excludes both corner insets; with width 92 and r=3, 86
        // pixels are drawn.
        int topBorderLen = width - 2 * r;
        for (int i = 0; i < topBorderLen; i++) {
            float progress = (float)i / topBorderLen;
            // Each border stroke fades in and out over 8 px at its ends, so it blends into the
            // stepped corners.
            float fadeIn = Math.min(1.0f, i / 8.0f);
            float fadeOut = Math.min(1.0f, (topBorderLen - i) / 8.0f);
            float fade = Math.min(fadeIn, fadeOut);
            
            int color = mixColors(borderStart, borderEnd, progress);
            int alpha = (int)(fade * ((color >> 24) & 0xFF));
            int fadedColor = (alpha << 24) | (color & 0xFFFFFF);
            graphics.fill(x + r + i, y, x + r + i + 1, y + 1, fadedColor);
        }
        
        for (int i = 0; i < topBorderLen; i++) {
            float progress = (float)i / topBorderLen;
            float fadeIn = Math.min(1.0f, i / 8.0f);
            float fadeOut = Math.min(1.0f, (topBorderLen - i) / 8.0f);
            float fade = Math.min(fadeIn, fadeOut);
            
            // The bottom border uses the reverse gradient, end to start, so the darker colour sits
            // at its left end.
            int color = mixColors(borderEnd, borderStart, progress);
            int alpha = (int)(fade * ((color >> 24) & 0xFF));
            int fadedColor = (alpha << 24) | (color & 0xFFFFFF);
            graphics.fill(x + r + i, y + height - 1, x + r + i + 1, y + height, fadedColor);
        }
        
        int sideBorderLen = height - 2 * r;
        for (int i = 0; i < sideBorderLen; i++) {
            float progress = (float)i / sideBorderLen;
            float fadeIn = Math.min(1.0f, i / 8.0f);
            float fadeOut = Math.min(1.0f, (sideBorderLen - i) / 8.0f);
            float fade = Math.min(fadeIn, fadeOut);
            
            int color = mixColors(borderStart, borderEnd, progress);
            int alpha = (int)(fade * ((color >> 24) & 0xFF));
            int fadedColor = (alpha << 24) | (color & 0xFFFFFF);
            graphics.fill(x, y + r + i, x + 1, y + r + i + 1, fadedColor);
        }
        
        for (int i = 0; i < sideBorderLen; i++) {
            float progress = (float)i / sideBorderLen;
            float fadeIn = Math.min(1.0f, i / 8.0f);
            float fadeOut = Math.min(1.0f, (sideBorderLen - i) / 8.0f);
            float fade = Math.min(fadeIn, fadeOut);
            
            // The right border also uses the reverse gradient, so the darker colour is at its top
            // and the lighter at its bottom, opposite to the left border.
            int color = mixColors(borderEnd, borderStart, progress);
            int alpha = (int)(fade * ((color >> 24) & 0xFF));
            int fadedColor = (alpha << 24) | (color & 0xFFFFFF);
            graphics.fill(x + width - 1, y + r + i, x + width, y + r + i + 1, fadedColor);
        }
    }
    
    public static void renderTooltip(GuiGraphics graphics, Font font, List<Component> lines, int x, int y, int maxWidth) {
        if (lines.isEmpty()) return;
        // Hands the lines to the stock tooltip renderer with no image component; the empty check
        // above keeps an empty list from reaching it.
        graphics.renderTooltip(font, lines, Optional.empty(), x, y);
    }
    
    public static boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Uses a half-open rectangle: with x=10 and width=20, mouse x values 10 to 29 count and 30
        // does not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
    
    /**
     * Scales only the red, green and blue channels and truncates each; with a factor of 0.6,
     * 0xFF4080C0 becomes 0xFF264C73.
     */
    private static int darkenColor(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        int r = (int)(((color >> 16) & 0xFF) * factor);
        int g = (int)(((color >> 8) & 0xFF) * factor);
        int b = (int)((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Linear blend per channel, truncated toward zero: a ratio of 0 returns color1 and a ratio of
     * 1 returns color2; mixing 0xFF000000 with white at 0.4 gives 0xFF666666.
     */
    private static int mixColors(int color1, int color2, float ratio) {
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        int a = (int)(a1 * (1 - ratio) + a2 * ratio);
        int r = (int)(r1 * (1 - ratio) + r2 * ratio);
        int g = (int)(g1 * (1 - ratio) + g2 * ratio);
        int b = (int)(b1 * (1 - ratio) + b2 * ratio);
        
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
