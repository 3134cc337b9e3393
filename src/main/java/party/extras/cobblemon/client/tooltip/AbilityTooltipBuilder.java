/*
 * Builds ability tooltip lines for a Pokémon. The first line names its current ability and is
 * flagged when the form's ability pool lists that ability as hidden. Regular and hidden sections
 * follow, listing every ability the form can have, with the current one marked. The hidden check
 * and the section lists both read the pool by reflectively calling a no-argument getMapping method
 * and casting the result to a map from priority to potential abilities. Failures are absorbed: a
 * failed pool read leaves only the header, and any other exception yields an empty list.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class AbilityTooltipBuilder {

    /**
     * Returns an empty list when the Pokémon has no ability. The current ability is matched in the
     * sections by its translated text in the client's language, not by template identity.
     */
    public static List<Component> buildAbilityTooltip(Pokemon pokemon) {
        List<Component> lines = new ArrayList<>();

        try {
            Ability currentAbility = pokemon.getAbility();
            if (currentAbility == null) return lines;

            // The display name is a translation key; resolving it gives the shown text, which is
            // also the string later compared against each pool entry.
            String currentAbilityKey = currentAbility.getDisplayName();
            Component currentAbilityName = Component.translatable(currentAbilityKey);
            String currentAbilityString = currentAbilityName.getString();

            // Hidden status is decided by template name rather than by the translated text.
            boolean isCurrentHidden = isHiddenAbility(pokemon, currentAbility);

            if (isCurrentHidden) {
                lines.add(
                        Component.literal("⬢ ").withStyle(ChatFormatting.LIGHT_PURPLE)
                                .append(Component.literal(currentAbilityString)
                                        .withStyle(ChatFormatting.BOLD, ChatFormatting.WHITE))
                                .append(Component.literal(" (Hidden)").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            } else {
                lines.add(
                        Component.literal("⬢ ").withStyle(style -> style.withColor(0x55AAFF))
                                .append(Component.literal(currentAbilityString)
                                        .withStyle(ChatFormatting.BOLD, ChatFormatting.WHITE))
                );
            }

            // The blank spacer is added even when the pool read fails and no sections follow.
            lines.add(Component.empty());

            List<String> regularAbilities = new ArrayList<>();
            List<String> hiddenAbilities = new ArrayList<>();

            try {
                // A missing getMapping method or a result of the wrong type throws into the catch
                // below, which leaves both lists empty so no section lines are added.
                Object abilityPool = pokemon.getForm().getAbilities();

                java.lang.reflect.Method getMappingMethod = abilityPool.getClass().getMethod("getMapping");
                Map<Priority, List<PotentialAbility>> mapping =
                        (Map<Priority, List<PotentialAbility>>) getMappingMethod.invoke(abilityPool);

                // Names are sorted by type: a HiddenAbility entry goes to the hidden list and any
                // other entry to the regular list. A name already present in its list is skipped,
                // so an ability repeated under several priorities appears once, at its first-seen
                // position in the map's iteration order.
                for (Map.Entry<Priority, List<PotentialAbility>> entry : mapping.entrySet()) {
                    List<PotentialAbility> abilities = entry.getValue();

                    for (PotentialAbility potential : abilities) {
                        String abilityName = Component.translatable(potential.getTemplate().getDisplayName()).getString();

                        if (potential instanceof HiddenAbility) {
                            if (!hiddenAbilities.contains(abilityName)) {
                                hiddenAbilities.add(abilityName);
                            }
                        } else {
                            if (!regularAbilities.contains(abilityName)) {
                                regularAbilities.add(abilityName);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            if (!regularAbilities.isEmpty()) {
                lines.add(Component.translatable("tooltip.cobblemon_party_extras.ability.regular")
                        .withStyle(style -> style.withColor(0x55AAFF)));

                for (String ability : regularAbilities) {
                    // Matching ignores case; for example, a current ability shown as "Overgrow"
                    // gets the green arrow on an entry "overgrow", and every other entry gets a
                    // grey circle.
                    boolean isCurrent = ability.equalsIgnoreCase(currentAbilityString);
                    if (isCurrent) {
                        lines.add(
                                Component.literal("  ► ").withStyle(ChatFormatting.GREEN)
                                        .append(Component.literal(ability).withStyle(ChatFormatting.GREEN))
                        );
                    } else {
                        lines.add(
                                Component.literal("  ○ ").withStyle(ChatFormatting.DARK_GRAY)
                                        .append(Component.literal(ability).withStyle(ChatFormatting.GRAY))
                        );
                    }
                }
            }

            if (!hiddenAbilities.isEmpty()) {
                // The separator appears only when a regular section comes before the hidden one.
                if (!regularAbilities.isEmpty()) {
                    lines.add(Component.empty());
                }

                lines.add(Component.translatable("tooltip.cobblemon_party_extras.ability.hidden")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));

                for (String ability : hiddenAbilities) {
                    boolean isCurrent = ability.equalsIgnoreCase(currentAbilityString);
                    if (isCurrent) {
                        lines.add(
                                Component.literal("  ► ").withStyle(ChatFormatting.GREEN)
                                        .append(Component.literal(ability).withStyle(ChatFormatting.GREEN))
                        );
                    } else {
                        lines.add(
                                Component.literal("  ○ ").withStyle(ChatFormatting.DARK_GRAY)
                                        .append(Component.literal(ability).withStyle(ChatFormatting.GRAY))
                        );
                    }
                }
            }

        } catch (Exception e) {
            // Any later failure discards the partial output, so callers get either a complete
            // tooltip or an empty one.
            lines.clear();
        }

        return lines;
    }

    /**
     * The first pool entry whose template name equals the current ability's decides the result by
     * being a HiddenAbility or not. No match, or any reflection or lookup failure, counts as not
     * hidden.
     */
    private static boolean isHiddenAbility(Pokemon pokemon, Ability currentAbility) {
        try {
            Object abilityPool = pokemon.getForm().getAbilities();
            java.lang.reflect.Method getMappingMethod = abilityPool.getClass().getMethod("getMapping");
            Map<Priority, List<PotentialAbility>> mapping =
                    (Map<Priority, List<PotentialAbility>>) getMappingMethod.invoke(abilityPool);

            for (Map.Entry<Priority, List<PotentialAbility>> entry : mapping.entrySet()) {
                for (PotentialAbility potential : entry.getValue()) {
                    if (potential.getTemplate().getName().equals(currentAbility.getTemplate().getName())) {
                        return potential instanceof HiddenAbility;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
