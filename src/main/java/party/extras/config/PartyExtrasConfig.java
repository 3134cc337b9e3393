/*
 * Holds one shared settings object. get loads it lazily, and load replaces it with the defaults or
 * with what Gson parses from the file. save writes the current instance as pretty-printed JSON and
 * creates the config folder first. The class has a no-argument constructor, so Gson starts from
 * the field initializers, and a setting missing from the file keeps its default of true.
 */
package party.extras.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's settings, one shared instance kept as JSON in config/cobblemon_party_extras.json under
 * the game directory. Every toggle is on by default.
 */
public class PartyExtrasConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("PartyExtras");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static PartyExtrasConfig instance;

    public boolean showLevelUpMoves = true;
    public boolean showEggMoves = true;
    public boolean showTMMoves = true;
    public boolean showPartyTypeIcons = true;

    public static PartyExtrasConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    /**
     * Reads the file; a missing or broken file gives the defaults.
     */
    public static void load() {
        // The defaults are set first, so a missing, empty or unreadable file still leaves an
        // instance in place.
        instance = new PartyExtrasConfig();
        Path file = getFile();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            PartyExtrasConfig read = GSON.fromJson(reader, PartyExtrasConfig.class);
            // Gson returns null for an empty file, which keeps the defaults.
            if (read != null) {
                instance = read;
            }
        } catch (Exception e) {
            LOGGER.warn("[PartyExtras] Could not read {}, using defaults: {}", file, e.toString());
        }
    }

    public static void save() {
        Path file = getFile();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                // get() loads first if nothing has been loaded yet, so a save before any load
                // writes the file's own values back.
                GSON.toJson(get(), writer);
            }
        } catch (Exception e) {
            // A failure is only logged, and the settings in memory stay as they are.
            LOGGER.error("[PartyExtras] Could not save {}", file, e);
        }
    }

    private static Path getFile() {
        return FMLPaths.CONFIGDIR.get().resolve("cobblemon_party_extras.json");
    }
}
