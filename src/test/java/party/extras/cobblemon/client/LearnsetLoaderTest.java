/*
 * Checks how LearnsetLoader reads a Pokemon's egg, TM and tutor moves, egg groups and base stats
 * for its species and form. Moves are compared in order by id, and base stats use short keys such
 * as spa. A form without data of its own takes the species data. A species without a data file
 * gives data marked not loaded, with empty collections.
 */
package party.extras.cobblemon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LearnsetLoaderTest {

    /**
     * Reduces templates to their ids, so both order and contents can be compared with List.of.
     */
    private static List<String> names(List<MoveTemplate> moves) {
        return moves.stream().map(MoveTemplate::getName).toList();
    }

    @Test
    void readsMovesEggGroupsAndBaseStatsFromTheSpeciesFile() {
        Species species = PokemonSpecies.INSTANCE.getByName("charizard");
        LearnsetLoader.CachedSpeciesData data = LearnsetLoader.getSpeciesData(new Pokemon(species, species.getStandardForm(), 36));
        assertTrue(data.loaded);
        assertEquals(List.of("dragondance", "bellydrum", "dragonrush"), names(data.eggMoves));
        assertEquals(List.of("earthquake", "dragonclaw", "solarbeam", "fireblast"), names(data.tmMoves));
        assertEquals(List.of("heatwave", "hurricane"), names(data.tutorMoves));
        assertEquals(List.of("monster", "dragon"), data.eggGroups);
        assertEquals(Map.of("hp", 78, "atk", 84, "def", 78, "spa", 109, "spd", 85, "spe", 100), data.baseStats);
    }

    @Test
    void aFormWithoutItsOwnDataTakesTheSpeciesData() {
        Species species = PokemonSpecies.INSTANCE.getByName("charizard");
        // Mega-X has no data of its own, so its egg moves and its special attack of 109 equal the
        // standard form's.
        LearnsetLoader.CachedSpeciesData data = LearnsetLoader.getSpeciesData(new Pokemon(species, species.getForm("Mega-X"), 50));
        assertTrue(data.loaded);
        assertEquals(List.of("dragondance", "bellydrum", "dragonrush"), names(data.eggMoves));
        assertEquals(109, data.baseStats.get("spa"));
    }

    @Test
    void aSpeciesWithoutADataFileGivesEmptyData() {
        // The species is built from inline JSON, so no species data file exists for it.
        Species species = new Species(ResourceLocation.fromNamespaceAndPath("cobblemon", "missingno"), JsonParser.parseString(
                "{\"name\":\"Missingno\",\"nationalPokedexNumber\":0,\"primaryType\":\"normal\",\"abilities\":[],\"moves\":[],"
                        + "\"eggGroups\":[],\"labels\":[],\"baseStats\":{\"hp\":1,\"attack\":1,\"defence\":1,"
                        + "\"special_attack\":1,\"special_defence\":1,\"speed\":1}}").getAsJsonObject());
        LearnsetLoader.CachedSpeciesData data = LearnsetLoader.getSpeciesData(new Pokemon(species, species.getStandardForm(), 5));
        // The Species JSON carries base stats, yet data.baseStats stays empty, so the loader takes
        // its stats only from the data file.
        assertFalse(data.loaded);
        assertTrue(data.eggMoves.isEmpty() && data.baseStats.isEmpty());
    }
}
