/*
 * Reads per-species move, egg group and base stat data from species JSON files and memoizes it in
 * a static map keyed by namespace, species path and form. getLearnset and getSpeciesData are the
 * entry points. On a cache miss they call loadFromSpeciesJson, which looks for the JSON on
 * Cobblemon's class loader and then in local source checkouts. It takes form-specific sections
 * first, falls back to the base species for any section the form lacks, and resolves prefixed move
 * entries through the Moves registry by reflection. When no JSON is found, an empty entry is
 * cached so the search is not repeated until clearCache runs.
 */
package party.extras.cobblemon.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime loader for Pokémon learnset and species data from Cobblemon JSONs.
 * Provides data about available moves, egg groups and base stats.
 */
public class LearnsetLoader {

    /**
     * Keys are "namespace:species" for the Normal form and "namespace:species_Form" otherwise.
     * Stored values are never null, because getSpeciesData caches an empty entry instead.
     */
    private static final Map<String, CachedSpeciesData> speciesCache = new HashMap<>();

    // Reflection for accessing Moves registry
    private static Method getByNameMethod = null;
    /**
     * Both reflection fields are filled on the first lookup, and only the null check on
     * getByNameMethod decides whether that happens. If the class loads but a later reflective step
     * throws, getByNameMethod stays null and the whole setup is retried on the next call.
     */
    private static Object movesInstance = null;

    /**
     * Lists hold entries in JSON order. baseStats keys are normalized to hp, atk, def, spa, spd
     * and spe, and a stat absent from the JSON has no key rather than a zero. loaded is true only
     * for entries built from a found JSON. The same instance is handed to every caller from the
     * cache, so changes made to these lists persist.
     */
    public static class CachedSpeciesData {
        public final List<MoveTemplate> eggMoves = new ArrayList<>();
        public final List<MoveTemplate> tmMoves = new ArrayList<>();
        public final List<MoveTemplate> tutorMoves = new ArrayList<>();
        public final List<String> eggGroups = new ArrayList<>();
        public final Map<String, Integer> baseStats = new HashMap<>();
        public boolean loaded = false;
    }

    public static class CachedLearnset extends CachedSpeciesData {
    }

    /**
     * Get a move template by name, using reflection on the Moves registry.
     */
    private static MoveTemplate getMoveByName(String name) {
        try {
            if (getByNameMethod == null) {
                Class<?> movesClass = Class.forName("com.cobblemon.mod.common.api.moves.Moves");
                movesInstance = movesClass.getField("INSTANCE").get(null);
                getByNameMethod = movesClass.getMethod("getByName", String.class);
            }
            // A result that is not a MoveTemplate throws ClassCastException, which the catch below
            // absorbs.
            return (MoveTemplate) getByNameMethod.invoke(movesInstance, name);
        } catch (Exception e) {
            // Silent failure
        }
        // Returns null for an unknown name or any reflection failure; callers skip null results
        // instead of adding them.
        return null;
    }

    /**
     * Returns cached data for a species and form. Loaded from Cobblemon species JSONs.
     * Provides data for:
     * - Egg moves (egg:move_name entries in learnset)
     * - TM moves (tm:move_name entries)
     * - Tutor moves (tutor:move_name entries)
     * - Egg groups
     * - Base stats
     */
    public static CachedSpeciesData getLearnset(Pokemon pokemon) {
        // Same result and cache as getSpeciesData.
        return getSpeciesData(pokemon);
    }

    /**
     * Explicit method name for getting species data.
     * Tries to load from species JSON, falls back to empty data structure.
     */
    public static CachedSpeciesData getSpeciesData(Pokemon pokemon) {
        String speciesId = pokemon.getSpecies().resourceIdentifier.getPath();
        String namespace = pokemon.getSpecies().resourceIdentifier.getNamespace();
        String formName = pokemon.getForm().getName();
        // Only the exact, case-sensitive form name "Normal" is left out of the key. For example,
        // cobblemon:pikachu in its Normal form gives "cobblemon:pikachu".
        String cacheKey = namespace + ":" + speciesId + (formName.equals("Normal") ? "" : "_" + formName);

        // A hit returns the shared instance, which may be an empty fallback with loaded false.
        CachedSpeciesData cached = speciesCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        // Try to load from species JSON
        cached = loadFromSpeciesJson(namespace, speciesId, formName);
        if (cached != null) {
            speciesCache.put(cacheKey, cached);
            return cached;
        }

        // Fallback: return empty data structure
        cached = new CachedSpeciesData();
        // Caching the empty result stops every later call from repeating the class path and
        // filesystem search for a species with no JSON.
        speciesCache.put(cacheKey, cached);
        return cached;
    }

    /**
     * Try to load species data from the species JSON files in the Cobblemon JAR.
     * These contain egg moves, TM moves, tutor moves, egg groups, and stats.
     */
    private static CachedSpeciesData loadFromSpeciesJson(String namespace, String speciesId, String formName) {
        // The outer try turns any parse or type error into a null return, and getSpeciesData then
        // caches an empty entry for it.
        try {
            // Species JSONs are looked up in data/{namespace}/species/{generation}/{name}.json
            String[] generations = {
                "generation1", "generation2", "generation3", "generation4",
                "generation5", "generation6", "generation7", "generation8",
                "generation9", ""  // Try without generation folder as fallback
            };

            JsonObject speciesJson = null;

            // Find the classloader that has Cobblemon
            ClassLoader cobblemonLoader = null;
            // The lookup uses the class loader that loaded Cobblemon, so resources inside its jar
            // are reachable. If that class cannot be found, the method returns null without trying
            // the filesystem.
            try {
                Class<?> cobblemonClass = Class.forName("com.cobblemon.mod.common.Cobblemon");
                cobblemonLoader = cobblemonClass.getClassLoader();
            } catch (Exception e) {
                return null;
            }

            // Folders are tried from generation1 to generation9, then the flat species folder, and
            // the first file that parses wins. For cobblemon and bulbasaur, the first path tried
            // is data/cobblemon/species/generation1/bulbasaur.json.
            for (String gen : generations) {
                String path;
                if (gen.isEmpty()) {
                    path = "data/" + namespace + "/species/" + speciesId + ".json";
                } else {
                    path = "data/" + namespace + "/species/" + gen + "/" + speciesId + ".json";
                }

                // getResourceAsStream returns null for a missing resource, and try-with-resources
                // skips closing a null resource.
                try (InputStream is = cobblemonLoader.getResourceAsStream(path)) {
                    if (is != null) {
                        try (InputStreamReader reader = new InputStreamReader(is)) {
                            // The break only happens after a successful parse. Malformed JSON or a
                            // non-object root goes to the catch, and the next folder is tried.
                            speciesJson = JsonParser.parseReader(reader).getAsJsonObject();
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Try next generation
                }
            }

            // The local source trees are only searched when no class loader resource was found.
            if (speciesJson == null) {
                speciesJson = loadFromFilesystem(namespace, speciesId, generations);
            }

            if (speciesJson == null) {
                return null;
            }

            CachedSpeciesData data = new CachedSpeciesData();

            // Determine which learnset/stats/eggGroups to use (base or form-specific)
            JsonArray movesArray = null;
            JsonArray eggGroupsArray = null;
            JsonObject statsObject = null;

            // The Normal form never reads per-form sections, even when a forms array exists.
            if (!formName.equals("Normal") && speciesJson.has("forms")) {
                // Look for the specific form's data
                JsonArray forms = speciesJson.getAsJsonArray("forms");
                for (JsonElement formElement : forms) {
                    JsonObject formObj = formElement.getAsJsonObject();
                    // Form names match case-insensitively, forms without a name are skipped, and
                    // the first match wins.
                    if (formObj.has("name") && formObj.get("name").getAsString().equalsIgnoreCase(formName)) {
                        if (formObj.has("moves")) {
                            movesArray = formObj.getAsJsonArray("moves");
                        }
                        if (formObj.has("eggGroups")) {
                            eggGroupsArray = formObj.getAsJsonArray("eggGroups");
                        }
                        if (formObj.has("stats")) {
                            statsObject = formObj.getAsJsonObject("stats");
                        }
                        // Inside a form, baseStats replaces stats when both are present. At base
                        // level, stats is read first and baseStats only fills in when stats is
                        // missing.
                        if (formObj.has("baseStats")) {
                            statsObject = formObj.getAsJsonObject("baseStats");
                        }
                        break;
                    }
                }
            }

            // Fall back to base species data if form data not found
            if (movesArray == null && speciesJson.has("moves")) {
                // Each section falls back separately. A form with its own moves but no eggGroups
                // gets the form's moves and the base species' egg groups.
                movesArray = speciesJson.getAsJsonArray("moves");
            }
            if (eggGroupsArray == null && speciesJson.has("eggGroups")) {
                eggGroupsArray = speciesJson.getAsJsonArray("eggGroups");
            }
            if (statsObject == null && speciesJson.has("stats")) {
                statsObject = speciesJson.getAsJsonObject("stats");
            }
            if (statsObject == null && speciesJson.has("baseStats")) {
                statsObject = speciesJson.getAsJsonObject("baseStats");
            }

            // Parse moves array
            if (movesArray != null) {
                for (JsonElement moveElement : movesArray) {
                    // getAsString throws for non-string entries, and that aborts the whole load
                    // through the outer catch.
                    String moveStr = moveElement.getAsString();

                    // Parse move type prefixes
                    if (moveStr.startsWith("egg:")) {
                        // Each substring length equals its prefix length, so "egg:" strips 4
                        // characters and "tm:thunderbolt" becomes "thunderbolt". Entries with none
                        // of the three prefixes are ignored.
                        String moveName = moveStr.substring(4);
                        MoveTemplate template = getMoveByName(moveName);
                        // Names the registry does not know are dropped without notice, and
                        // repeated entries are added again.
                        if (template != null) {
                            data.eggMoves.add(template);
                        }
                    } else if (moveStr.startsWith("tm:")) {
                        String moveName = moveStr.substring(3);
                        MoveTemplate template = getMoveByName(moveName);
                        if (template != null) {
                            data.tmMoves.add(template);
                        }
                    } else if (moveStr.startsWith("tutor:")) {
                        String moveName = moveStr.substring(6);
                        MoveTemplate template = getMoveByName(moveName);
                        if (template != null) {
                            data.tutorMoves.add(template);
                        }
                    }
                }
            }

            // Parse egg groups
            if (eggGroupsArray != null) {
                for (JsonElement eggGroupElement : eggGroupsArray) {
                    data.eggGroups.add(eggGroupElement.getAsString());
                }
            }

            // Parse base stats
            if (statsObject != null) {
                // Each call tries its aliases in order and stores the first value found under the
                // short key. For {"attack": 49}, "atk" is absent, so "attack" supplies atk = 49.
                readBaseStat(statsObject, data.baseStats, "hp", "hp", "health");
                readBaseStat(statsObject, data.baseStats, "atk", "atk", "attack");
                readBaseStat(statsObject, data.baseStats, "def", "def", "defense", "defence");
                readBaseStat(statsObject, data.baseStats, "spa", "spa", "spatk", "special_attack", "specialattack");
                readBaseStat(statsObject, data.baseStats, "spd", "spd", "spdef", "special_defense", "special_defence", "specialdefense", "specialdefence");
                readBaseStat(statsObject, data.baseStats, "spe", "spe", "speed");
            }

            // Set even when every section was absent, so loaded means a file was parsed, not that
            // data was present.
            data.loaded = true;
            return data;

        } catch (Exception e) {
            // Silently fail; the caller uses fallback data
        }

        // Reached only through the outer catch.
        return null;
    }

    /**
     * Clears the species cache.
     */
    public static void clearCache() {
        // Removes every entry, including cached empty fallbacks, so missing species are searched
        // again. The reflection fields are kept.
        speciesCache.clear();
    }

    /**
     * The null checks return without changes. A non-numeric value makes getAsInt throw, and the
     * throw propagates to loadFromSpeciesJson's catch.
     */
    private static void readBaseStat(JsonObject statsObject, Map<String, Integer> target, String normalizedKey, String... keys) {
        if (statsObject == null || target == null || normalizedKey == null || keys == null) {
            return;
        }
        for (String key : keys) {
            if (key != null && statsObject.has(key)) {
                target.put(normalizedKey, statsObject.get(key).getAsInt());
                return;
            }
        }
    }

    /**
     * Each root holds namespace folders directly. Roots are tried in list order, each with the
     * same generation order as the class loader search, and a file that fails to parse moves the
     * search to the next path.
     */
    private static JsonObject loadFromFilesystem(String namespace, String speciesId, String[] generations) {
        List<Path> dataRoots = getLocalDataRoots();
        for (Path dataRoot : dataRoots) {
            for (String gen : generations) {
                Path path;
                if (gen.isEmpty()) {
                    path = dataRoot.resolve(namespace).resolve("species").resolve(speciesId + ".json");
                } else {
                    path = dataRoot.resolve(namespace).resolve("species").resolve(gen).resolve(speciesId + ".json");
                }
                if (Files.exists(path)) {
                    try (InputStream is = Files.newInputStream(path);
                         InputStreamReader reader = new InputStreamReader(is)) {
                        return JsonParser.parseReader(reader).getAsJsonObject();
                    } catch (Exception e) {
                        // Try next path
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only existing paths are kept, so the list can be empty. Candidates under the working
     * directory come before those under the home directory, and the COBBLEMON_SRC paths come last,
     * so earlier roots win when several contain the file.
     */
    private static List<Path> getLocalDataRoots() {
        List<Path> roots = new ArrayList<>();
        String userDir = System.getProperty("user.dir");
        String userHome = System.getProperty("user.home");

        addIfExists(roots, resolveDataRoot(userDir, "cobblemon-main", "common", "src", "main", "resources", "data"));
        addIfExists(roots, resolveDataRoot(userDir, "cobblemon-main", "cobblemon-main", "common", "src", "main", "resources", "data"));
        addIfExists(roots, resolveDataRoot(userHome, "Desktop", "cobblemon-main", "common", "src", "main", "resources", "data"));
        addIfExists(roots, resolveDataRoot(userHome, "Desktop", "cobblemon-main", "cobblemon-main", "common", "src", "main", "resources", "data"));

        String envRoot = System.getenv("COBBLEMON_SRC");
        if (envRoot != null && !envRoot.isBlank()) {
            addIfExists(roots, resolveDataRoot(envRoot, "common", "src", "main", "resources", "data"));
            addIfExists(roots, resolveDataRoot(envRoot, "cobblemon-main", "common", "src", "main", "resources", "data"));
        }

        return roots;
    }

    /**
     * Returns null when the base property is missing or blank, and addIfExists then skips it.
     */
    private static Path resolveDataRoot(String base, String... parts) {
        if (base == null || base.isBlank()) {
            return null;
        }
        return Paths.get(base, parts);
    }

    private static void addIfExists(List<Path> roots, Path path) {
        // Files.exists only checks that the path exists, not that it is a directory.
        if (path != null && Files.exists(path)) {
            roots.add(path);
        }
    }
}
