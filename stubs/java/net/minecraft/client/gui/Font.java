// Stand-in for the game's font: every character is 6 pixels wide, section codes take no space.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // A section sign and the character after it take no width, and every other character
            // takes 6, unlike the game's per-glyph widths.
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                width += CHAR_WIDTH;
            }
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
