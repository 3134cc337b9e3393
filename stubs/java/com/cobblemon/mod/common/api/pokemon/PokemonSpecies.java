// Stand-in for the base mod's species registry, read from data/cobblemon/species/ on the class path.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> cache = new HashMap<>();

    /** The species with this id, found in any generation folder; null when there is none. */
    public synchronized Species getByName(String name) {
        return cache.computeIfAbsent(name.toLowerCase(), id -> {
            for (int gen = 1; gen <= 9; gen++) {
                String path = "data/cobblemon/species/generation" + gen + "/" + id + ".json";
                try (InputStream in = PokemonSpecies.class.getClassLoader().getResourceAsStream(path)) {
                    if (in == null) continue;
                    return new Species(ResourceLocation.fromNamespaceAndPath("cobblemon", id),
                            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("cannot read " + path, e);
                }
            }
            return null;
        });
    }
}
