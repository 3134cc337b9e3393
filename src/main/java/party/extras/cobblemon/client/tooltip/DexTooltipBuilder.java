/*
 * Builds the dex-info tooltip for a Pokémon. Lines appear in this order: a header with the padded
 * national dex number and the species name, the current non-default form, a wrapped list of the
 * species' named forms, classification lines drawn from the form's labels, and a generation line
 * parsed from a "gen" label. Each helper catches its own failures and returns null or an empty
 * list, so a missing piece only drops its line. Form names pass through a shared formatter that
 * replaces separators, capitalises words and appends " Style" to "strike" forms. Names treated as
 * default ("normal", "standard", "default", "base", in any case) are left out of both the form
 * line and the form list.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class DexTooltipBuilder {

    /**
     * If something fails outside the helpers, the lines already added stay and a plain "Pokemon
     * Info" line is appended after them.
     */
    public static List<Component> buildDexTooltip(Pokemon pokemon) {
        List<Component> tooltip = new ArrayList<>();

        try {
            int dexNumber = pokemon.getSpecies().getNationalPokedexNumber();
            // Pads to at least four digits, so 25 becomes "#0025", while a number above 9999
            // prints all of its digits.
            String dexStr = String.format("#%04d", dexNumber);
            // Capitalize lowercases everything after the first letter, so both "pikachu" and
            // "PIKACHU" become "Pikachu".
            String speciesName = capitalize(pokemon.getSpecies().getName());
            String formName = getFormDisplayName(pokemon);

            MutableComponent header = Component.literal("★ ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal(dexStr).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" - ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(speciesName).withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD));

            tooltip.add(header);

            // A null form name means the form is unnamed, is a default one, or could not be read;
            // no form line is shown in any of these cases.
            if (formName != null && !formName.isEmpty()) {
                tooltip.add(
                        Component.literal("  ◇ ").withStyle(ChatFormatting.DARK_AQUA)
                                .append(Component.literal(formName).withStyle(ChatFormatting.AQUA))
                );
            }

            List<String> allForms = getAllForms(pokemon);
            // The list is shown only when at least two named, non-default forms exist. A species
            // whose only extra form has a name therefore shows that name on the form line but no
            // form list.
            if (allForms.size() > 1) {
                // A width of 35 counts the characters of form names and separators, not including
                // the "  Forms: " prefix.
                List<Component> formLines = buildWrappedFormLines(allForms, 35);
                for (Component line : formLines) {
                    tooltip.add(line);
                }
            }

            List<Component> classificationComponents = getClassification(pokemon);
            if (!classificationComponents.isEmpty()) {
                for (Component comp : classificationComponents) {
                    tooltip.add(comp);
                }
            }

            Component generation = getGeneration(pokemon);
            if (generation != null) {
                tooltip.add(generation);
            }

        } catch (Exception e) {
            tooltip.add(Component.literal("Pokemon Info").withStyle(ChatFormatting.WHITE));
        }

        return tooltip;
    }

    /**
     * Returns null for an empty, default-like or unreadable form name. Otherwise it returns the
     * formatted name, for example "alola" becomes "Alola".
     */
    private static String getFormDisplayName(Pokemon pokemon) {
        try {
            String formName = pokemon.getForm().getName();

            if (formName == null || formName.isEmpty()) {
                return null;
            }

            String lowerForm = formName.toLowerCase();
            if (lowerForm.equals("normal") || lowerForm.equals("standard") ||
                    lowerForm.equals("default") || lowerForm.equals("base")) {
                return null;
            }

            return formatFormName(formName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects formatted names of the species' forms in list order and drops empty and
     * default-like ones. On failure, whatever was collected before the exception is returned.
     */
    private static List<String> getAllForms(Pokemon pokemon) {
        List<String> forms = new ArrayList<>();
        try {
            List<FormData> allForms = pokemon.getSpecies().getForms();
            for (FormData form : allForms) {
                String name = form.getName();

                if (name != null && !name.isEmpty()) {
                    String lowerName = name.toLowerCase();
                    if (!lowerName.equals("normal") &&
                            !lowerName.equals("standard") &&
                            !lowerName.equals("default") &&
                            !lowerName.equals("base")) {
                        forms.add(formatFormName(name));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return forms;
    }

    /**
     * Underscores and hyphens become spaces, empty words from doubled separators are dropped, and
     * each word is capitalised. For example, "rapid-strike" becomes "Rapid Strike", and because
     * the raw name contains "strike" the result is "Rapid Strike Style".
     */
    private static String formatFormName(String formName) {
        if (formName == null) return null;

        String formatted = formName.replace("_", " ").replace("-", " ");

        String[] words = formatted.split(" ");
        StringBuilder result = new StringBuilder();

        for (String word : words) {
            if (!word.isEmpty()) {
                if (result.length() > 0) {
                    result.append(" ");
                }
                result.append(capitalize(word));
            }
        }

        String lower = formName.toLowerCase();

        // The check runs on the raw name in lowercase, so "SINGLE_STRIKE" also gets the suffix.
        if (lower.contains("strike")) {
            return result + " Style";
        }

        return result.toString();
    }

    /**
     * Each recognised label adds one icon line with a translated name, in the fixed order of the
     * checks below, and several can apply at once. The "powerhouse" label uses the
     * pseudo_legendary translation key. Label matching is case-sensitive.
     */
    private static List<Component> getClassification(Pokemon pokemon) {
        List<Component> classifications = new ArrayList<>();

        try {
            Set<String> labels = pokemon.getForm().getLabels();

            if (labels.contains("legendary")) {
                classifications.add(
                        Component.literal("  ✧ ").withStyle(ChatFormatting.GOLD)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.legendary").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("mythical")) {
                classifications.add(
                        Component.literal("  ✧ ").withStyle(ChatFormatting.LIGHT_PURPLE)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.mythical").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("ultra_beast")) {
                classifications.add(
                        Component.literal("  ⬡ ").withStyle(ChatFormatting.DARK_PURPLE)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.ultra_beast").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("paradox")) {
                classifications.add(
                        Component.literal("  ⟳ ").withStyle(ChatFormatting.DARK_AQUA)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.paradox").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("powerhouse")) {
                classifications.add(
                        Component.literal("  ◈ ").withStyle(ChatFormatting.BLUE)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.pseudo_legendary").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("fossil")) {
                classifications.add(
                        Component.literal("  ⚒ ").withStyle(ChatFormatting.GRAY)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.fossil").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("baby")) {
                classifications.add(
                        Component.literal("  ♡ ").withStyle(ChatFormatting.LIGHT_PURPLE)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.baby").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            // The regional labels form an else-if chain, so at most one regional line is shown,
            // checked in the order alolan, galarian, hisuian, paldean.
            if (labels.contains("alolan_form")) {
                classifications.add(
                        Component.literal("  ☀ ").withStyle(ChatFormatting.YELLOW)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.alolan_form").withStyle(ChatFormatting.AQUA))
                );
            } else if (labels.contains("galarian_form")) {
                classifications.add(
                        Component.literal("  ⚔ ").withStyle(ChatFormatting.RED)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.galarian_form").withStyle(ChatFormatting.AQUA))
                );
            } else if (labels.contains("hisuian_form")) {
                classifications.add(
                        Component.literal("  ❋ ").withStyle(ChatFormatting.WHITE)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.hisuian_form").withStyle(ChatFormatting.AQUA))
                );
            } else if (labels.contains("paldean_form")) {
                classifications.add(
                        Component.literal("  ✿ ").withStyle(ChatFormatting.GREEN)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.paldean_form").withStyle(ChatFormatting.AQUA))
                );
            }

            if (labels.contains("mega")) {
                classifications.add(
                        Component.literal("  Ω ").withStyle(ChatFormatting.LIGHT_PURPLE)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.mega").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("primal")) {
                classifications.add(
                        Component.literal("  α ").withStyle(ChatFormatting.RED)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.primal").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

            if (labels.contains("gmax")) {
                classifications.add(
                        Component.literal("  ⬢ ").withStyle(ChatFormatting.RED)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.gmax").withStyle(ChatFormatting.LIGHT_PURPLE))
                );
            }

        } catch (Exception ignored) {
        }

        return classifications;
    }

    /**
     * Returns the line for the first label, in the set's iteration order, that starts with "gen"
     * and parses. A suffix "a" selects the legends key and a suffix "b" selects the lets_go key.
     * For example, "gen8a" gives the legends line with "VIII", "gen7b" gives the lets_go line with
     * "VII", and "gen4" gives the plain line with "IV".
     */
    private static Component getGeneration(Pokemon pokemon) {
        try {
            Set<String> labels = pokemon.getForm().getLabels();

            for (String label : labels) {
                if (label.startsWith("gen")) {
                    String genNum = label.substring(3);

                    // If the part before the suffix is not a number, parseInt throws outside the
                    // inner try; the outer catch then ends the search and returns null.
                    if (genNum.endsWith("b") || genNum.endsWith("a")) {
                        String num = genNum.substring(0, genNum.length() - 1);
                        String romanNum = toRoman(Integer.parseInt(num));
                        if (genNum.endsWith("a")) {
                            return Component.literal("  ⌘ ").withStyle(ChatFormatting.DARK_GRAY)
                                    .append(Component.translatable("tooltip.cobblemon_party_extras.species.generation_legends", romanNum)
                                            .withStyle(ChatFormatting.GRAY));
                        } else {
                            return Component.literal("  ⌘ ").withStyle(ChatFormatting.DARK_GRAY)
                                    .append(Component.translatable("tooltip.cobblemon_party_extras.species.generation_lets_go", romanNum)
                                            .withStyle(ChatFormatting.GRAY));
                        }
                    }

                    // A non-numeric label such as plain "gen" fails here and is skipped, and the
                    // loop moves on to the next label.
                    try {
                        int gen = Integer.parseInt(genNum);
                        return Component.literal("  ⌘ ").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.translatable("tooltip.cobblemon_party_extras.species.generation", toRoman(gen))
                                        .withStyle(ChatFormatting.GRAY));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Only 1 through 9 become numerals; any other value prints as a decimal, so 10 gives "10" and
     * 0 gives "0".
     */
    private static String toRoman(int num) {
        String[] romans = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
        return (num >= 1 && num <= 9) ? romans[num] : String.valueOf(num);
    }

    /**
     * Joins form names with ", " and starts a new line when adding the next name would push a
     * non-empty line past maxCharsPerLine. The first line is prefixed "  Forms: " and the rest are
     * indented by four spaces. A single name longer than the limit still gets a line of its own.
     */
    private static List<Component> buildWrappedFormLines(List<String> forms, int maxCharsPerLine) {
        List<Component> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();
        boolean isFirstLine = true;

        for (int i = 0; i < forms.size(); i++) {
            String form = forms.get(i);
            String separator = (i > 0) ? ", " : "";
            String toAdd = separator + form;

            // For example, with a current line of 30 characters and a next piece ", Hisui" of 7,
            // the total of 37 exceeds 35, so the line is emitted.
            if (currentLine.length() + toAdd.length() > maxCharsPerLine && currentLine.length() > 0) {
                if (isFirstLine) {
                    lines.add(Component.literal("  Forms: ").withStyle(ChatFormatting.GRAY)
                            .append(Component.literal(currentLine.toString()).withStyle(ChatFormatting.DARK_AQUA)));
                    isFirstLine = false;
                } else {
                    lines.add(Component.literal("    ").withStyle(ChatFormatting.GRAY)
                            .append(Component.literal(currentLine.toString()).withStyle(ChatFormatting.DARK_AQUA)));
                }
                // The wrapped name starts the new line without its leading separator.
                currentLine = new StringBuilder(form);
            } else {
                currentLine.append(toAdd);
            }
        }

        // Emits the remaining text; the isFirstLine check gives the "Forms: " prefix when
        // everything fit on one line.
        if (currentLine.length() > 0) {
            if (isFirstLine) {
                lines.add(Component.literal("  Forms: ").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(currentLine.toString()).withStyle(ChatFormatting.DARK_AQUA)));
            } else {
                lines.add(Component.literal("    ").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(currentLine.toString()).withStyle(ChatFormatting.DARK_AQUA)));
            }
        }

        return lines;
    }

    /**
     * Null and empty strings are returned unchanged.
     */
    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
