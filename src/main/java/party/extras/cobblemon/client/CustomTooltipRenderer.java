/*
 * Draws move tooltips as rounded, semi-transparent boxes whose border is tinted from a given RGB
 * hue, with text and separators layered in front. Each public entry point first measures the lines
 * to size the box, then places it beside the cursor and pulls it back onto the screen. It then
 * switches off depth testing, enables blending, draws the box at z 6000 and the text at z 6010,
 * and finally restores both flags. Empty lines become decorative separators and the first line
 * gets a thin underline. The icon variant also shrinks text to 0.85 and draws the second line as
 * type icon, type name, category icon and category name.
 */
package party.extras.cobblemon.client;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Custom tooltip renderer that renders rounded tooltips with type-colored borders.
 */
public class CustomTooltipRenderer {

    // Default tooltip background colors (dark semi-transparent)
    private static final int DEFAULT_BACKGROUND = 0xE0101828;
    private static final int DEFAULT_BORDER_START = 0xFF5050FF;
    private static final int DEFAULT_BORDER_END = 0xFF8040C0;

    /**
     * Corner cut in pixels: the background leaves the outer corner pixels empty and the border
     * diagonals fill the steps, so the box needs at least 2 * r in each dimension.
     */
    private static final int CORNER_RADIUS = 3;
    private static final int SEPARATOR_COLOR = 0x60FFFFFF;
    private static final int SEPARATOR_ACCENT = 0x40FFFFFF;

    // Tooltip text scaling (0.85 = 85% of normal size)
    private static final float TOOLTIP_SCALE = 0.85f;
    
    /**
     * Same as the full overload with rightOfMouse false, so the tooltip goes left of the cursor
     * unless that would pass the left margin.
     */
    public static void renderMoveTooltip(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY, int typeHue) {
        renderMoveTooltip(graphics, lines, mouseX, mouseY, typeHue, false);
    }

    public static void renderMoveTooltip(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY, int typeHue, boolean rightOfMouse) {
        // Returns before any render state is changed, so nothing needs restoring.
        if (lines.isEmpty()) return;
        
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        
        int maxWidth = 0;
        int separatorCount = 0;
        // Finds the widest line in unscaled font pixels and counts lines whose text is empty,
        // which are later drawn as separators instead of text.
        for (Component line : lines) {
            int width = font.width(line);
            if (width > maxWidth) maxWidth = width;
            if (line.getString().isEmpty()) {
                separatorCount++;
            }
        }
        
        // Sizes must match the drawing loop: text starts 6 px in, each text line takes 10, the
        // first-line underline 4 and each separator 12. Example: title, empty, body with widest
        // 100 px gives width 116 and height 30 + 14 + 2 + 2 = 48.
        int tooltipWidth = maxWidth + 16;
        int tooltipHeight = lines.size() * 10 + 14;
        if (lines.size() > 1) {
            tooltipHeight += 2;
        }
        // Extra height for decorative separator elements
        tooltipHeight += separatorCount * 2;

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        
        int x, y;
        // Both branches start 12 px above the cursor and flip horizontally once if the preferred
        // side does not fit; the flipped position is not checked again.
        if (rightOfMouse) {
            // Right side of mouse
            x = mouseX + 12;
            y = mouseY - 12;
            if (x + tooltipWidth > screenWidth) {
                x = mouseX - tooltipWidth - 4;
            }
        } else {
            // Left side of mouse
            x = mouseX - tooltipWidth - 4;
            y = mouseY - 12;
            if (x < 4) {
                x = mouseX + 12;
            }
        }
        // The bottom clamp runs before the top clamp, so when the box is taller than the screen
        // its top stays at y = 4 and the bottom is cut off.
        if (y + tooltipHeight > screenHeight) {
            y = screenHeight - tooltipHeight;
        }
        if (y < 4) {
            y = 4;
        }

        // The box is drawn at this depth and the text 10 units in front, so text stays above the
        // background fill.
        int zLevel = 6000;
        
        // Depth testing is off so the tooltip draws over anything already on screen, and blending
        // lets the 0xE0 alpha background show through; both flags are reset after drawing.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // Only the RGB of typeHue is kept and alpha is forced to opaque. Example: 0xFF3366 gives
        // start 0xFFFF3366 and end 0xFF991E3D, each channel times 0.6 and truncated.
        int borderColor = 0xFF000000 | (typeHue & 0x00FFFFFF);
        int borderStart = borderColor;
        int borderEnd = darkenColor(borderColor, 0.6f);
        
        drawRoundedTooltipBox(graphics, x, y, tooltipWidth, tooltipHeight, DEFAULT_BACKGROUND, borderStart, borderEnd, zLevel);
        
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, zLevel + 10);
        
        // Text is inset 6 px from the box edge, so separators span the width minus 6 px on each
        // side.
        int textY = y + 6;
        int textX = x + 6;
        int contentWidth = tooltipWidth - 12;
        
        for (int i = 0; i < lines.size(); i++) {
            Component line = lines.get(i);
            String lineStr = line.getString();
            
            if (lineStr.isEmpty()) {
                // ═══ DECORATIVE SEPARATOR ═══
                drawFancySeparator(graphics, textX, textY + 3, contentWidth, borderStart);
                // A separator advances 12 px, 10 like a line plus the 2 px per separator added to
                // the height.
                textY += 12;
            } else {
                graphics.drawString(font, line, textX, textY, 0xFFFFFFFF, true);
                textY += 10;
                
                // Only index 0 gets the underline, and only when more lines follow; a lone title
                // has no separator.
                if (i == 0 && lines.size() > 1) {
                    // Subtle line under the first line
                    drawSubtleSeparator(graphics, textX, textY, contentWidth, borderStart);
                    textY += 4;
                }
            }
        }
        
        // Pops the z offset pushed for the text, leaving the caller's pose stack as it was.
        graphics.pose().popPose();
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }
    
    /**
     * Same as the full overload with preferLeft false, so the tooltip tries the right of the
     * cursor first.
     */
    public static void renderMoveTooltipWithIcons(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY, int typeHue, ElementalType type, DamageCategory category) {
        renderMoveTooltipWithIcons(graphics, lines, mouseX, mouseY, typeHue, type, category, false);
    }

    public static void renderMoveTooltipWithIcons(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY, int typeHue, ElementalType type, DamageCategory category, boolean preferLeft) {
        if (lines.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        // Apply 0.85 scale to dimensions
        final float scale = TOOLTIP_SCALE;
        final int iconSpace = 9;

        // Calculate dimensions
        int maxWidth = 0;
        int separatorCount = 0;
        for (int i = 0; i < lines.size(); i++) {
            // Widths are in screen pixels after the 0.85 text scale, truncated. Index 1 gets room
            // for two icons, although its own text is not drawn when type and category are given.
            // Example: a 120 px line counts as 102.
            int width = (int) (font.width(lines.get(i)) * scale);
            if (i == 1) width += (iconSpace * 2);
            if (width > maxWidth) {
                maxWidth = width;
            }
            if (lines.get(i).getString().isEmpty()) {
                separatorCount++;
            }
        }

        // Scaled dimensions
        int lineHeight = (int)(10 * scale);
        int padding = (int)(7 * scale);
        int tooltipWidth = maxWidth + padding * 2 + 4;
        int tooltipHeight = lines.size() * lineHeight + padding * 2;
        if (lines.size() > 1) {
            tooltipHeight += (int)(2 * scale);
        }
        // Extra height for decorative separator elements
        tooltipHeight += separatorCount * (int)(2 * scale);

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Position tooltip - vertically centered to content, prefer left or right based on parameter
        int x = mouseX + 16;
        int y = mouseY - tooltipHeight / 2;
        if (preferLeft) {
            // Try left side first, fall back to right
            x = mouseX - tooltipWidth - 8;
            if (x < 4) {
                x = mouseX + 16;
            }
        } else {
            // Try right side first, fall back to left
            if (x + tooltipWidth > screenWidth - 4) {
                x = mouseX - tooltipWidth - 8;
            }
        }
        // Here the top clamp runs first and the bottom clamp second, so a box taller than the
        // screen keeps a 4 px bottom margin and may start above the screen.
        if (y < 4) y = 4;
        if (y + tooltipHeight > screenHeight - 4) {
            y = screenHeight - tooltipHeight - 4;
        }

        int borderColor = 0xFF000000 | (typeHue & 0x00FFFFFF);
        int borderStart = borderColor;
        int borderEnd = darkenColor(borderColor, 0.6f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int zLevel = 6000;
        RenderSystem.disableDepthTest();

        drawRoundedTooltipBox(graphics, x, y, tooltipWidth, tooltipHeight, DEFAULT_BACKGROUND, borderStart, borderEnd, zLevel);

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, zLevel + 10);

        int textY = y + padding;
        int textX = x + padding;
        int contentWidth = tooltipWidth - padding * 2;

        for (int i = 0; i < lines.size(); i++) {
            Component line = lines.get(i);
            String lineStr = line.getString();

            if (lineStr.isEmpty()) {
                // ═══ DECORATIVE SEPARATOR ═══
                drawFancySeparator(graphics, textX, textY + 2, contentWidth, borderStart);
                textY += 10;
            } else {
                // Scale text
                graphics.pose().pushPose();
                graphics.pose().translate(textX, textY, 0);
                graphics.pose().scale(scale, scale, 1.0f);

                // The second line is built from the type and category instead of the Component's
                // text. Offsets 12 and 16 are in unscaled units, so on screen they shrink by 0.85
                // like the text.
                if (i == 1 && type != null && category != null) {
                    // Type | Category line
                    renderTypeIconScaled(graphics, 0, 0, type, scale);
                    String typeName = type.getDisplayName().getString();
                    int typeIconWidth = 12;
                    graphics.drawString(font, typeName, typeIconWidth, 0, 0xFFAAAAAA, true);
                    int typeTextWidth = font.width(typeName);
                    String separator = " | ";
                    graphics.drawString(font, separator, typeIconWidth + typeTextWidth, 0, 0xFF666666, true);
                    int separatorWidth = font.width(separator);
                    int categoryIconX = typeIconWidth + typeTextWidth + separatorWidth;
                    renderCategoryIconScaled(graphics, categoryIconX, 0, category, scale);
                    String categoryName = category.getDisplayName().getString();
                    int categoryIconWidth = 16;
                    graphics.drawString(font, categoryName, categoryIconX + categoryIconWidth, 0, 0xFFAAAAAA, true);
                } else {
                    graphics.drawString(font, line, 0, 0, 0xFFFFFFFF, true);
                }

                graphics.pose().popPose();
                textY += lineHeight;

                // The underline gap is 3 px here, not 4, in screen pixels because it is drawn
                // after the scaled pose is popped.
                if (i == 0 && lines.size() > 1) {
                    drawSubtleSeparator(graphics, textX, textY, contentWidth, borderStart);
                    textY += 3;
                }
            }
        }

        // Pops the outer z offset; each per-line scale pose was already popped inside the loop.
        graphics.pose().popPose();
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }
    
    /**
     * Draws a fancy decorative separator with gradient fade and center dot.
     */
    private static void drawFancySeparator(GuiGraphics graphics, int x, int y, int width, int accentColor) {
        // Draws two faded arms that stop 4 px short of each end and of the centre, with a 3x3 dot
        // at the centre. Arms appear only when width / 2 exceeds 8, so their divisors are never
        // zero.
        int centerX = x + width / 2;
        
        // Main gradient line - fades from edges to center
        int lineColor = mixColors(accentColor, 0x00FFFFFF, 0.3f);
        int fadeColor = mixColors(accentColor, 0x00FFFFFF, 0.1f);
        
        // fillGradient fades top to bottom, so the 1 px line is drawn a column at a time.
        // Left half - fade in
        for (int px = x + 4; px < centerX - 4; px++) {
            // The ratio runs from 0 at x + 4 toward 1 near centerX - 4, so each pixel blends from
            // the fade colour to the line colour; the right arm runs the other way.
            graphics.fill(px, y, px + 1, y + 1, mixColors(fadeColor, lineColor, (px - x - 4) / (float) (centerX - x - 8)));
        }
        // Right half - fade out
        for (int px = centerX + 4; px < x + width - 4; px++) {
            graphics.fill(px, y, px + 1, y + 1, mixColors(lineColor, fadeColor, (px - centerX - 4) / (float) (x + width - centerX - 8)));
        }
        
        // Center decorative element
        int dotColor = mixColors(accentColor, 0xFFFFFFFF, 0.5f);
        
        // Small dot in center
        graphics.fill(centerX - 1, y - 1, centerX + 2, y + 2, dotColor);
    }
    
    /**
     * Draws a subtle single-pixel separator line.
     */
    private static void drawSubtleSeparator(GuiGraphics graphics, int x, int y, int width, int accentColor) {
        // Both gradient ends use the same colour, so the 1 px line is flat: the accent moved 20 %
        // toward transparent white, alpha 204 for an opaque accent.
        int lineColor = mixColors(accentColor, 0x00FFFFFF, 0.2f);
        // Just a simple gradient line across the full width
        graphics.fillGradient(x, y, x + width, y + 1, lineColor, lineColor);
    }
    
    private static void renderTypeIcon(GuiGraphics graphics, int x, int y, ElementalType type) {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types_small.png");
        int WIDTH = 18;
        int HEIGHT = 18;
        int TOTAL_TYPES = 18;
        int RENDER_WIDTH = 9;
        int RENDER_HEIGHT = 9;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        int u = type.getTextureXMultiplier() * WIDTH;
        graphics.blit(texture, x, y, RENDER_WIDTH, RENDER_HEIGHT, u, 0, WIDTH, HEIGHT, WIDTH * TOTAL_TYPES, HEIGHT);
    }
    
    /**
     * Renders a type icon at the specified scale.
     */
    private static void renderTypeIconScaled(GuiGraphics graphics, int x, int y, ElementalType type, float scale) {
        // The atlas is one row of 18 cells of 18x18, and the type's multiplier picks the column.
        // Drawing at 9 / scale, (int) 10.58 = 10 units, gives about 8.5 screen pixels after the
        // pose scale.
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types_small.png");
        int WIDTH = 18;
        int HEIGHT = 18;
        int TOTAL_TYPES = 18;
        int RENDER_WIDTH = (int)(9 / scale);
        int RENDER_HEIGHT = (int)(9 / scale);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        int u = type.getTextureXMultiplier() * WIDTH;
        graphics.blit(texture, x, y, RENDER_WIDTH, RENDER_HEIGHT, u, 0, WIDTH, HEIGHT, WIDTH * TOTAL_TYPES, HEIGHT);
    }

    private static void renderCategoryIcon(GuiGraphics graphics, int x, int y, DamageCategory category) {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/categories.png");
        int WIDTH = 24;
        int HEIGHT = 16;
        int TOTAL_CATEGORIES = 3;
        int RENDER_WIDTH = 12;
        int RENDER_HEIGHT = 8;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        int v = category.getTextureXMultiplier() * HEIGHT;
        graphics.blit(texture, x, y, RENDER_WIDTH, RENDER_HEIGHT, 0, v, WIDTH, HEIGHT, WIDTH, HEIGHT * TOTAL_CATEGORIES);
    }
    
    /**
     * Renders a category icon at the specified scale.
     */
    private static void renderCategoryIconScaled(GuiGraphics graphics, int x, int y, DamageCategory category, float scale) {
        // The category atlas is a column of three 24x16 cells, and the multiplier is used as the
        // row offset v. Size 12x8 divided by 0.85 and truncated gives 14x9 units.
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/categories.png");
        int WIDTH = 24;
        int HEIGHT = 16;
        int TOTAL_CATEGORIES = 3;
        int RENDER_WIDTH = (int)(12 / scale);
        int RENDER_HEIGHT = (int)(8 / scale);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        int v = category.getTextureXMultiplier() * HEIGHT;
        graphics.blit(texture, x, y, RENDER_WIDTH, RENDER_HEIGHT, 0, v, WIDTH, HEIGHT, WIDTH, HEIGHT * TOTAL_CATEGORIES);
    }
    
    /**
     * The background is a centre rectangle plus four edge strips inset 1 px and four 1x1 corner
     * squares inset 2 px, so the outermost corner pixels stay empty and the box looks rounded.
     */
    private static void drawRoundedTooltipBox(GuiGraphics graphics, int x, int y, int width, int height, int backgroundColor, int borderStart, int borderEnd, int zLevel) {
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, zLevel);
        
        // Background fill with rounded corners
        int r = CORNER_RADIUS;
        graphics.fill(x + r, y + r, x + width - r, y + height - r, backgroundColor);
        graphics.fill(x + r, y + 1, x + width - r, y + r, backgroundColor);
        graphics.fill(x + r, y + height - r, x + width - r, y + height - 1, backgroundColor);
        graphics.fill(x + 1, y + r, x + r, y + height - r, backgroundColor);
        graphics.fill(x + width - r, y + r, x + width - 1, y + height - r, backgroundColor);
        graphics.fill(x + 2, y + 2, x + r, y + r, backgroundColor);
        graphics.fill(x + width - r, y + 2, x + width - 2, y + r, backgroundColor);
        graphics.fill(x + 2, y + height - r, x + r, y + height - 2, backgroundColor);
        graphics.fill(x + width - r, y + height - r, x + width - 2, y + height - 2, backgroundColor);
        
        // Border with gradient
        graphics.fillGradient(x + r, y, x + width - r, y + 1, borderStart, borderEnd);
        graphics.fillGradient(x + r, y + height - 1, x + width - r, y + height, borderEnd, borderStart);
        graphics.fillGradient(x, y + r, x + 1, y + height - r, borderStart, borderEnd);
        graphics.fillGradient(x + width - 1, y + r, x + width, y + height - r, borderEnd, borderStart);
        
        // Corner mixing
        graphics.fill(x + 1, y + 2, x + 2, y + r, borderStart);
        graphics.fill(x + 2, y + 1, x + r, y + 2, borderStart);
        int topRightColor = mixColors(borderStart, borderEnd, 0.5f);
        graphics.fill(x + width - 2, y + 2, x + width - 1, y + r, topRightColor);
        graphics.fill(x + width - r, y + 1, x + width - 2, y + 2, topRightColor);
        int bottomLeftColor = mixColors(borderStart, borderEnd, 0.5f);
        graphics.fill(x + 1, y + height - r, x + 2, y + height - 2, bottomLeftColor);
        graphics.fill(x + 2, y + height - 2, x + r, y + height - 1, bottomLeftColor);
        graphics.fill(x + width - 2, y + height - r, x + width - 1, y + height - 2, borderEnd);
        graphics.fill(x + width - r, y + height - 2, x + width - 2, y + height - 1, borderEnd);
        
        graphics.pose().popPose();
    }
    
    /**
     * Keeps alpha and scales each RGB channel, truncating; factors in 0 to 1 keep every channel
     * within its byte.
     */
    private static int darkenColor(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        int r = (int)(((color >> 16) & 0xFF) * factor);
        int g = (int)(((color >> 8) & 0xFF) * factor);
        int b = (int)((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Blends every channel, alpha included, linearly and truncated: ratio 0 returns color1 and 1
     * returns color2. Example: 0xFF000000 and 0xFFFFFFFF at 0.5 give 0xFF7F7F7F.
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
