// Stand-in for the game's text component: plain text or a translation key, a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    /** This node's own text, without its siblings. */
    String ownText();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
