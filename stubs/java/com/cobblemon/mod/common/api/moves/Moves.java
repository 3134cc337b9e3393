// Stand-in for the base mod's move registry, read from data/cobblemon/moves.json on the class path.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Moves {
    public static final Moves INSTANCE = new Moves();

    private final Map<String, MoveTemplate> byName = new HashMap<>();

    private Moves() {
        // Reads every move from one class-path JSON when the instance is first built, and throws
        // if that file is missing or malformed. In Cobblemon, by contrast, the move registry is
        // filled when its data loads.
        try (var reader = new InputStreamReader(Moves.class.getClassLoader().getResourceAsStream("data/cobblemon/moves.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                JsonObject m = e.getValue().getAsJsonObject();
                byName.put(e.getKey(), new MoveTemplate(e.getKey(), ElementalTypes.INSTANCE.get(m.get("type").getAsString()),
                        DamageCategory.valueOf(m.get("category").getAsString().toUpperCase()),
                        m.get("power").getAsDouble(), m.get("accuracy").getAsDouble(), m.get("pp").getAsInt()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read data/cobblemon/moves.json", e);
        }
    }

    /** The move with this id, or null when there is none. */
    public MoveTemplate getByName(String name) {
        return byName.get(name);
    }
}
