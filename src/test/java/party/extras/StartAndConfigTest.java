/*
 * Checks the mod's config screen, the saved JSON config and the HUD's party type icons by playing
 * commands in game sessions on a temporary folder. Changes made on the screen are saved when it
 * closes, whether by the Done button or by Escape. A second session on the same folder reads those
 * changes back. A file that is not valid JSON yields the default ON values.
 */
package party.extras;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndConfigTest {
    @TempDir
    Path dir;

    /**
     * Reads the saved config with all whitespace removed, so the checks do not depend on how the
     * JSON is indented.
     */
    private String configFile() throws Exception {
        return Files.readString(dir.resolve("config/cobblemon_party_extras.json")).replaceAll("\\s", "");
    }

    @Test
    void configScreenOpensFromModsListAndSavesOnDoneAndEscape() throws Exception {
        GameSession first = new GameSession(dir);
        String frame = first.play("config");
        assertTrue(frame.contains("PartyExtrasConfigScreen"), frame);
        assertTrue(frame.contains("Show Level-Up Moves: ON"), frame);

        // y 40 hits the first toggle, Show Level-Up Moves, and flips it to OFF. The later click at
        // y 220 hits the button that leaves no screen open.
        frame = first.play("click 200 40");
        assertTrue(frame.contains("Show Level-Up Moves: OFF"), frame);
        frame = first.play("click 200 220");
        assertTrue(frame.contains("no screen"), frame);
        assertTrue(configFile().contains("\"showLevelUpMoves\":false"), configFile());

        // A new session on the same folder must read back the OFF that was saved.
        GameSession second = new GameSession(dir);
        frame = second.play("config");
        assertTrue(frame.contains("Show Level-Up Moves: OFF"), frame);
        // y 65 flips the second toggle, and Escape alone has to save it, as the saved showEggMoves
        // false shows.
        second.play("click 200 65", "key escape");
        assertTrue(configFile().contains("\"showEggMoves\":false"), configFile());
    }

    @Test
    void brokenConfigFileGivesTheDefaults() throws Exception {
        String frame = GameSession.withConfig(dir, "{ not json").play("config");
        assertTrue(frame.contains("Show Level-Up Moves: ON") && frame.contains("Show TM Moves: ON"), frame);
    }

    @Test
    void hudDrawsPartyTypeIconsOnlyWhileTheToggleIsOn() throws Exception {
        String frame = new GameSession(dir).play("hud");
        // The HUD listener's icons (7 pixels) and the party overlay mixin's (5 pixels), fire and flying first.
        assertTrue(frame.contains("blit cobblemon:textures/gui/types_small.png 37,37 7x7 uv 18,0"), frame);
        assertTrue(frame.contains("blit cobblemon:textures/gui/types_small.png 8,26 5x5 uv 18,0"), frame);
        assertTrue(frame.contains("\"Charizard\""), frame);

        // A separate subfolder gives this session its own config with the icons turned off. The
        // party name is still drawn; only the icons disappear.
        frame = GameSession.withConfig(dir.resolve("off"), "{\"showPartyTypeIcons\": false}").play("hud");
        assertTrue(frame.contains("\"Charizard\""), frame);
        assertFalse(frame.contains("types_small"), frame);
    }

    @Test
    void hudIconsStayHiddenWhileAScreenIsOpen() throws Exception {
        // With the summary open, the HUD listener's 7-pixel icons at 37,37 must not be drawn.
        String frame = new GameSession(dir).play("summary 1", "hud");
        assertFalse(frame.contains("types_small.png 37,37"), frame);
    }
}
