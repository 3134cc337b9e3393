// Stand-in for the game's mutable text component.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String ownText() {
        if (key == null) return text;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Component arguments are flattened to plain text, so their styles are lost, where the
            // game keeps them as styled parts.
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        return Language.getInstance().format(key, plain);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        // Siblings are copied deeply here, whereas the game's copy shares the same sibling objects
        // in a new list.
        for (Component sibling : siblings) copy.siblings.add(sibling.copy());
        return copy;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }
}
