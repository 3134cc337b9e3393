// Stand-in for the game's text style: a colour and bold, nothing else is drawn here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false);

    private final Integer color;
    private final boolean bold;

    private Style(Integer color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, bold);
    }

    public Style withColor(ChatFormatting format) {
        return applyFormat(format);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) return withBold(true);
        return format.getColor() != null ? withColor(format.getColor()) : this;
    }
}
