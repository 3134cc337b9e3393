/*
 * analyze goes through the party three times. First it collects the distinct team types in the
 * order they are first seen. Next it tests every registered type as a defender against those team
 * types to find coverage. Last it scores each attacking type against every member with
 * PokemonWeaknessHelper. Shared weaknesses are gathered in type order and then put again, sorted
 * by count, into the analysis. The suggestions are made last, as translated strings, from that
 * sorted map and from the set of missing coverage.
 */
package party.extras.cobblemon.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.network.chat.Component;

/**
 * Analyses a team's types against the type chart: coverage of its own types, the weaknesses and
 * resistances several members share, immunities, and suggestions for the real gaps.
 */
public class TeamAnalyzer {

    public static TeamAnalysis analyze(List<Pokemon> party) {
        TeamAnalysis analysis = new TeamAnalysis();
        analysis.pokemonCount = party.size();
        List<ElementalType> allTypes = ElementalTypes.INSTANCE.all();

        List<ElementalType> teamTypes = new ArrayList<>();
        for (Pokemon pokemon : party) {
            // A Pokemon with one type gives a null secondary type, which the null check skips.
            for (ElementalType type : new ElementalType[]{pokemon.getPrimaryType(), pokemon.getSecondaryType()}) {
                if (type != null && !teamTypes.contains(type)) {
                    teamTypes.add(type);
                    analysis.teamTypes.add(type.getName());
                }
            }
        }

        for (ElementalType defending : allTypes) {
            // Coverage treats each team type as an attacker against the single defending type, so
            // a type counts as covered when some team type hits it for 2.
            boolean covered = teamTypes.stream().anyMatch(own -> PokemonWeaknessHelper.getMultiplier(own, defending) > 1f);
            (covered ? analysis.superEffectiveAgainst : analysis.missingCoverage).add(defending.getName());
        }

        // A lone Pokemon's own weaknesses count; in a team, those of two members or more.
        int shared = Math.min(2, party.size());
        Map<String, Integer> weaknesses = new LinkedHashMap<>();
        List<String> unanswered = new ArrayList<>();
        for (ElementalType attacking : allTypes) {
            List<String> weak = new ArrayList<>();
            int resisting = 0;
            for (Pokemon pokemon : party) {
                float multiplier = PokemonWeaknessHelper.getEffectiveness(attacking, pokemon);
                // Neutral hits count as neither weak nor resisting.
                if (multiplier > 1f) {
                    weak.add(pokemon.getDisplayName().getString());
                } else if (multiplier < 1f) {
                    resisting++;
                    // An immunity is recorded even when too few members resist for the type to
                    // count as a shared resistance.
                    if (multiplier == 0f) analysis.teamImmunities.add(attacking.getName());
                }
            }
            if (!weak.isEmpty() && weak.size() >= shared) {
                weaknesses.put(attacking.getName(), weak.size());
                analysis.weaknessPokemonNames.put(attacking.getName(), weak);
                // Half the team or more weak to a type that no member resists is a real gap.
                if (weak.size() * 2 >= party.size() && resisting == 0) unanswered.add(attacking.getName());
            }
            if (resisting > 0 && resisting >= shared) {
                analysis.sharedResistances.put(attacking.getName(), resisting);
            }
        }
        // The stream's sort is stable, so weaknesses with equal counts keep the order of the
        // registered types.
        weaknesses.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
                .forEachOrdered(e -> analysis.sharedWeaknesses.put(e.getKey(), e.getValue()));

        for (String type : unanswered) {
            // The count is read from sharedWeaknesses, which holds every unanswered type, since
            // both are filled under the same check.
            analysis.suggestions.add(Component.translatable("screen.cobblemon_party_extras.team_analyzer.suggestions.weakness",
                    analysis.sharedWeaknesses.get(type), displayName(type)).getString());
        }
        if (!analysis.missingCoverage.isEmpty()) {
            StringJoiner names = new StringJoiner(", ");
            analysis.missingCoverage.forEach(type -> names.add(displayName(type)));
            analysis.suggestions.add(Component.translatable("screen.cobblemon_party_extras.team_analyzer.suggestions.coverage",
                    names.toString()).getString());
        }
        return analysis;
    }

    private static String displayName(String type) {
        // Type names here all came from ElementalTypes' all(), so each one is looked up again by
        // the same registry.
        return ElementalTypes.INSTANCE.get(type).getDisplayName().getString();
    }
}
