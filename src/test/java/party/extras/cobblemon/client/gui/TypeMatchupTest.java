/*
 * Checks PokemonWeaknessHelper's type matchups and TeamAnalyzer's team summary against the
 * standard type chart. For one Pokemon, the multipliers of both its types are multiplied for each
 * attacking type, then sorted into x4 and x2 weaknesses, x2 and x4 resistances, and immunities.
 * For a team, weaknesses are counted per member and coverage comes from the members' own types. A
 * weakness shared by two members that no member resists becomes a suggestion.
 */
package party.extras.cobblemon.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TypeMatchupTest {

    private static Pokemon pokemon(String name) {
        Species species = PokemonSpecies.INSTANCE.getByName(name);
        return new Pokemon(species, species.getStandardForm(), 50);
    }

    private static List<String> names(List<ElementalType> types) {
        return types.stream().map(ElementalType::getName).toList();
    }

    @Test
    void dualTypesMultiplyIntoX4AndImmunities() {
        // Gengar is ghost/poison. Poison and bug get 0.5 × 0.5 = 0.25 and become x4 resistances.
        // Ground gets 1 × 2 = 2. Normal and fighting hit ghost for 0.
        PokemonWeaknessHelper.TypeMatchupResult gengar = PokemonWeaknessHelper.getFullTypeMatchup(pokemon("gengar"));
        assertEquals(List.of("ground", "psychic", "ghost", "dark"), names(gengar.x2Weaknesses));
        assertEquals(List.of("grass", "fairy"), names(gengar.x2Resistances));
        assertEquals(List.of("poison", "bug"), names(gengar.x4Resistances));
        assertEquals(List.of("normal", "fighting"), names(gengar.immunities));
        assertTrue(gengar.x4Weaknesses.isEmpty());

        // Garchomp is dragon/ground, so ice gets 2 × 2 = 4.
        PokemonWeaknessHelper.WeaknessResult garchomp = PokemonWeaknessHelper.getWeaknessesCategorized(pokemon("garchomp"));
        assertEquals(List.of("ice"), names(garchomp.x4Weaknesses));
        assertEquals(List.of("dragon", "fairy"), names(garchomp.x2Weaknesses));
    }

    @Test
    void aLonePokemonShowsItsOwnWeaknessesAndCoverage() {
        TeamAnalysis analysis = TeamAnalyzer.analyze(List.of(pokemon("gengar")));
        assertEquals(1, analysis.pokemonCount);
        // With only one member, each weakness has a count of 1.
        assertEquals(Map.of("ground", 1, "psychic", 1, "ghost", 1, "dark", 1), analysis.sharedWeaknesses);
        assertEquals(Set.of("normal", "fighting"), analysis.teamImmunities);
        // Coverage comes from Gengar's types: poison hits grass and fairy, and ghost hits psychic
        // and ghost.
        assertEquals(Set.of("grass", "psychic", "ghost", "fairy"), analysis.superEffectiveAgainst);
        // The 18 types minus the 4 covered leave 14 without coverage.
        assertEquals(14, analysis.missingCoverage.size());
    }

    @Test
    void weaknessesSharedWithNoAnswerBecomeSuggestions() {
        TeamAnalysis pair = TeamAnalyzer.analyze(List.of(pokemon("charizard"), pokemon("gyarados")));
        // Charizard and Gyarados share electric and rock weaknesses, and the keys come back as
        // electric, then rock.
        assertEquals(List.of("electric", "rock"), List.copyOf(pair.sharedWeaknesses.keySet()));
        // Member names are listed in party order.
        assertEquals(List.of("Charizard", "Gyarados"), pair.weaknessPokemonNames.get("rock"));
        assertTrue(pair.suggestions.contains("2 members are weak to Electric and none resists it"), pair.suggestions::toString);
        assertTrue(pair.suggestions.contains("2 members are weak to Rock and none resists it"), pair.suggestions::toString);

        // Garchomp resists rock and is immune to electric: both still hit two members, but neither is a gap any more.
        TeamAnalysis trio = TeamAnalyzer.analyze(List.of(pokemon("charizard"), pokemon("gyarados"), pokemon("garchomp")));
        assertEquals(List.of("electric", "rock"), List.copyOf(trio.sharedWeaknesses.keySet()));
        // Only the coverage gap remains, because no member's type hits normal or water super
        // effectively.
        assertEquals(1, trio.suggestions.size(), trio.suggestions::toString);
        assertTrue(trio.suggestions.get(0).startsWith("No super effective hits against: Normal, Water"), trio.suggestions::toString);
    }
}
