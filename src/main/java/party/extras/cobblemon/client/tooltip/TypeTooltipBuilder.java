/*
 * Builds the text lines of a Pokémon's type matchup tooltip from a matchup result. A header comes
 * first, then one line for each non-empty category in fixed order: 4x weak, 2x weak, 2x resist, 4x
 * resist, immune. Each line has a coloured translated label, a grey colon and the type names, each
 * tinted with its type's hue. If anything throws, the lines built so far are kept and a plain
 * "Type Info" line is added.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import party.extras.cobblemon.client.gui.PokemonWeaknessHelper;

public class TypeTooltipBuilder {

    public static List<Component> buildTypeTooltip(Pokemon pokemon) {
        List<Component> tooltip = new ArrayList<>();

        try {
            // The matchup result exposes the five type lists read below; an exception here leaves
            // only the fallback line in the list.
            PokemonWeaknessHelper.TypeMatchupResult matchup =
                PokemonWeaknessHelper.getFullTypeMatchup(pokemon);

            // Header
            tooltip.add(Component.literal("◆ ")
                .withStyle(ChatFormatting.AQUA)
                .append(Component.translatable("tooltip.cobblemon_party_extras.type_matchups.title")
                    .withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD)));

            // x4 Weaknesses
            if (!matchup.x4Weaknesses.isEmpty()) {
                // Categories with no types are skipped entirely, so a Pokémon with no 4x
                // weaknesses shows no 4x line at all.
                MutableComponent line = Component.translatable("tooltip.cobblemon_party_extras.type_matchups.x4_weak")
                    .withStyle(ChatFormatting.DARK_RED)
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY));
                line.append(buildTypeList(matchup.x4Weaknesses));
                tooltip.add(line);
            }

            // x2 Weaknesses
            if (!matchup.x2Weaknesses.isEmpty()) {
                MutableComponent line = Component.translatable("tooltip.cobblemon_party_extras.type_matchups.x2_weak")
                    .withStyle(ChatFormatting.RED)
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY));
                line.append(buildTypeList(matchup.x2Weaknesses));
                tooltip.add(line);
            }

            // x2 Resistances
            if (!matchup.x2Resistances.isEmpty()) {
                MutableComponent line = Component.translatable("tooltip.cobblemon_party_extras.type_matchups.x2_resist")
                    .withStyle(ChatFormatting.GREEN)
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY));
                line.append(buildTypeList(matchup.x2Resistances));
                tooltip.add(line);
            }

            // x4 Resistances
            if (!matchup.x4Resistances.isEmpty()) {
                MutableComponent line = Component.translatable("tooltip.cobblemon_party_extras.type_matchups.x4_resist")
                    .withStyle(ChatFormatting.DARK_GREEN)
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY));
                line.append(buildTypeList(matchup.x4Resistances));
                tooltip.add(line);
            }

            // Immunities
            if (!matchup.immunities.isEmpty()) {
                MutableComponent line = Component.translatable("tooltip.cobblemon_party_extras.type_matchups.immune")
                    .withStyle(ChatFormatting.LIGHT_PURPLE)
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY));
                line.append(buildTypeList(matchup.immunities));
                tooltip.add(line);
            }

        } catch (Exception e) {
            // The catch also covers failures partway through, so the header and any earlier lines
            // stay and this line is appended after them.
            tooltip.add(Component.literal("Type Info").withStyle(ChatFormatting.WHITE));
        }

        return tooltip;
    }

    /**
     * Joins the type names in list order with white ", " separators. The comma is skipped after
     * the last entry, and an empty list yields an empty component.
     */
    private static MutableComponent buildTypeList(List<ElementalType> types) {
        MutableComponent result = Component.empty();

        for (int i = 0; i < types.size(); i++) {
            ElementalType type = types.get(i);
            String typeName = getLocalizedTypeName(type);
            // The type's hue is used directly as the text colour, so each name takes its type's
            // own colour.
            int color = type.getHue();

            result.append(Component.literal(typeName)
                .withStyle(s -> s.withColor(color)));

            if (i < types.size() - 1) {
                result.append(Component.literal(", ").withStyle(ChatFormatting.WHITE));
            }
        }

        return result;
    }

    /**
     * Looks up a display name by reflection, calling getDisplayName and then getString. Any
     * exception from a missing method, a failed call or a null result falls back to the
     * capitalised raw name.
     */
    private static String getLocalizedTypeName(ElementalType type) {
        try {
            Object typeDisplayName = type.getClass().getMethod("getDisplayName").invoke(type);
            return typeDisplayName.getClass().getMethod("getString").invoke(typeDisplayName).toString();
        } catch (Exception e) {
            return capitalize(type.getName());
        }
    }

    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        // The rest of the name is lowercased, so "FIRE" and "fire" both become "Fire"; a null or
        // empty name is returned unchanged by the check above.
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
