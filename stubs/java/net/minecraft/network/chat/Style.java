// Stand-in for the game's text style: only the colour is drawn here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }

    /** Colour codes set the colour; other formats such as bold are not drawn here. */
    public Style applyFormat(ChatFormatting format) {
        return format.getColor() != null ? withColor(format.getColor()) : this;
    }
}
