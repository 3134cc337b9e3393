/*
 * Turns a move into tooltip lines. The name is bold in the type's hue, type and category share a
 * grey line, and an empty line follows. Power, accuracy and PP are formatted through stat, and the
 * description is word-wrapped by wrap into grey lines.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds a move's tooltip lines: the name, then type and category (which the renderers draw with
 * icons), then power, accuracy and PP, then the description. Empty lines are drawn as separators.
 */
public class MoveTooltipBuilder {
    private static final int DESCRIPTION_WIDTH = 32;

    /**
     * A maxPp of 0 or less means no current PP is known, and the move's own PP is shown.
     */
    public static List<Component> buildTooltip(MoveTemplate move, int currentPp, int maxPp, Pokemon pokemon) {
        List<Component> lines = new ArrayList<>();
        // A null move gives an empty list, so a caller draws no tooltip at all.
        if (move == null) return lines;

        lines.add(move.getDisplayName().copy().withStyle(ChatFormatting.BOLD)
                .withStyle(style -> style.withColor(move.getElementalType().getHue())));
        lines.add(Component.empty()
                .append(move.getElementalType().getDisplayName())
                .append(Component.literal(" | "))
                .append(move.getDamageCategory().getDisplayName())
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.empty());

        // A power or accuracy of 0 or less shows a dash, and other values are cut to whole
        // numbers.
        String power = move.getPower() > 0 ? String.valueOf((int) move.getPower()) : "—";
        String accuracy = move.getAccuracy() > 0 ? (int) move.getAccuracy() + "%" : "—";
        // Example: currentPp 5 with maxPp 10 shows "5/10", while maxPp 0 shows the move's own PP.
        String pp = maxPp > 0 ? currentPp + "/" + maxPp : String.valueOf(move.getPp());
        lines.add(stat("Power: ", power));
        lines.add(stat("Accuracy: ", accuracy));
        lines.add(stat("PP: ", pp));

        String description = move.getDescription().getString();
        // An empty description adds neither the separator line nor any text lines.
        if (!description.isEmpty()) {
            lines.add(Component.empty());
            for (String line : wrap(description)) {
                lines.add(Component.literal(line).withStyle(ChatFormatting.GRAY));
            }
        }
        return lines;
    }

    private static MutableComponent stat(String label, String value) {
        return Component.literal(label).withStyle(ChatFormatting.GRAY)
                .append(Component.literal(value).withStyle(ChatFormatting.WHITE));
    }

    private static List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Splitting on single spaces makes a double space give an empty word, which still adds a
        // space to the line.
        for (String word : text.split(" ")) {
            // The wrap is greedy: a word starts a new line only if the current line is not empty
            // and a space plus the word would pass 32 characters. Example: a 28-character line
            // plus "move" makes 33, so "move" starts the next line. A single word longer than 32
            // stays whole on its own line.
            if (line.length() > 0 && line.length() + 1 + word.length() > DESCRIPTION_WIDTH) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }
}
