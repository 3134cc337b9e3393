// Stand-in for the game's GUI drawing: records what is drawn (text with colour and place, fills,
// textures, tooltips), in screen coordinates after the pose, so that a frame can be printed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * Records each draw as a text line in pose-mapped coordinates; clipping tests only the starting
 * point against the scissor box.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> lines = new ArrayList<>();
    private int smallFills;
    private int[] scissor;

    public PoseStack pose() {
        return pose;
    }

    /** What the frame drew, one line a thing; fills smaller than 8x8 only counted. */
    public List<String> lines() {
        List<String> all = new ArrayList<>(lines);
        if (smallFills > 0) all.add("(" + smallFills + " small fills)");
        return all;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawString(font, parseCodes(text), x, y, color, shadow);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (clipped(x, y)) return x + font.width(text);
        List<String> runs = new ArrayList<>();
        flatten(text, color & 0xFFFFFF, runs);
        StringBuilder line = new StringBuilder("text " + pose.x(x) + "," + pose.y(y));
        if (pose.scaleX() != 1f) line.append(" @").append(String.format("%.2f", pose.scaleX()));
        // Runs alternate colour and text; one run prints as colour then quoted text, several print
        // the whole string then each [colour text] pair.
        if (runs.size() == 2) {
            line.append(" ").append(runs.get(0)).append(" \"").append(runs.get(1)).append('"');
        } else {
            line.append(" \"").append(text.getString()).append('"');
            for (int i = 0; i < runs.size(); i += 2) line.append(" [").append(runs.get(i)).append(' ').append(runs.get(i + 1)).append(']');
        }
        lines.add(line.toString());
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawCenteredString(font, parseCodes(text), x, y, color);
    }

    private static void flatten(Component c, int inherited, List<String> runs) {
        int color = c.getStyle().getColor() != null ? c.getStyle().getColor() : inherited;
        if (!c.ownText().isEmpty()) {
            String hex = String.format("#%06X", color);
            if (!runs.isEmpty() && runs.get(runs.size() - 2).equals(hex)) {
                runs.set(runs.size() - 1, runs.get(runs.size() - 1) + c.ownText());
            } else {
                runs.add(hex);
                runs.add(c.ownText());
            }
        }
        for (Component sibling : c.getSiblings()) flatten(sibling, color, runs);
    }

    /** Turns section-sign colour codes into styled siblings, as the game's font does. */
    private static Component parseCodes(String text) {
        if (text.indexOf('\u00a7') < 0) return Component.literal(text);
        MutableComponent root = Component.empty();
        String[] parts = text.split("\u00a7", -1);
        if (!parts[0].isEmpty()) root.append(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].isEmpty()) continue;
            ChatFormatting format = ChatFormatting.getByCode(parts[i].charAt(0));
            MutableComponent part = Component.literal(parts[i].substring(1));
            root.append(format != null ? part.withStyle(format) : part);
        }
        return root;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int ax = pose.x(x1), ay = pose.y(y1), bx = pose.x(x2), by = pose.y(y2);
        if (clipped(x1, y1)) return;
        // A fill under 8 pixels on either side is only counted, e.g. a 100 by 4 bar.
        if (Math.abs(bx - ax) < 8 || Math.abs(by - ay) < 8) {
            smallFills++;
        } else {
            lines.add(String.format("fill %d,%d %d,%d #%08X", ax, ay, bx, by, color));
        }
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        // Unlike the game, which blends the two colours, this draws a plain fill of colorFrom.
        fill(x1, y1, x2, y2, colorFrom);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        blit(texture, x, y, width, height, u, v, width, height, texWidth, texHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int texWidth, int texHeight) {
        if (clipped(x, y)) return;
        lines.add("blit " + texture + " " + pose.x(x) + "," + pose.y(y) + " "
                + Math.round(width * pose.scaleX()) + "x" + Math.round(height * pose.scaleX()) + " uv " + (int) u + "," + (int) v);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderTooltip(font, List.of(text), Optional.empty(), x, y);
    }

    public void renderTooltip(Font font, List<Component> text, Optional<?> image, int x, int y) {
        List<String> strings = new ArrayList<>();
        for (Component line : text) strings.add('"' + line.getString() + '"');
        lines.add("tooltip " + pose.x(x) + "," + pose.y(y) + " " + strings);
    }

    /** What starts outside the scissor box is not shown, so it is not recorded. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[]{pose.x(x1), pose.y(y1), pose.x(x2), pose.y(y2)};
    }

    public void disableScissor() {
        scissor = null;
    }

    private boolean clipped(float x, float y) {
        int sx = pose.x(x), sy = pose.y(y);
        return scissor != null && (sx < scissor[0] || sy < scissor[1] || sx >= scissor[2] || sy >= scissor[3]);
    }
}
