/*
 * Drives a game session through Charizard's move-swap list and checks the text of the drawn frame.
 * Each test opens the summary of party slot 1 and the swap list for its first move, then scrolls,
 * hovers or clicks. The frame is searched for exact draw commands, so the coordinates, colours and
 * quoted labels in the assertions must match the renderer character for character. A config JSON
 * written before the session starts, or a type filter set on the tracker class, changes which
 * added groups are listed.
 */
package party.extras;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Move swap for Charizard's first move: the list starts at x 278, y 53 with rows 21 pixels apart;
 * its own rows are Scratch, Growl, Ember and Smokescreen, then come the groups the mod adds.
 */
class MoveSwapTest {
    /**
     * Each test gets a new temporary folder, so settings written by one session do not reach
     * another test.
     */
    @TempDir
    Path dir;

    @Test
    void listShowsGroupsAndFutureMovesCannotBePicked() throws Exception {
        GameSession game = new GameSession(dir);
        String frame = game.play("summary 1", "swap 1");
        // Scratch is the first row, so its label is drawn at y 55, two pixels below the list top
        // at y 53.
        assertTrue(frame.contains("text 306,55 #FFFFFF \"Scratch\""), frame);
        assertTrue(frame.contains("\"Future Level-Up\"") && frame.contains("\"FUTURE LEVEL-UP\""), frame);
        // Air Slash is the sixth row: the four own moves, then the Future Level-Up header. Its row
        // spans 53 + 5 × 21 = 158 to 176, and the translucent fill over it marks a move that
        // cannot be picked yet.
        assertTrue(frame.contains("\"Air Slash\"\n") && frame.contains("fill 287,158 369,176 #90000000"), frame);
        // Charizard is level 36, so a move shown as Lv. 46 is one it learns later.
        assertTrue(frame.contains("\"Lv. 46\""), frame);

        // A negative amount scrolls down far enough to reach the Egg Moves group.
        frame = game.play("scroll 300 100 -3");
        assertTrue(frame.contains("\"Egg Moves\"") && frame.contains("\"EGG MOVES\""), frame);

        // After scrolling back up, y 165 falls in the sixth row (158 to 176), which is Air Slash's
        // greyed row, so the list must stay open with Air Slash still in it.
        frame = game.play("scroll 300 100 10", "click 300 165");
        assertTrue(frame.contains("\"Air Slash\""), "a future move is not picked: " + frame);
        // y 60 falls in the first row (53 to 74), which is Scratch. After the pick, Air Slash is
        // no longer drawn and Scratch appears at 157,69 on the summary.
        frame = game.play("click 300 60");
        assertFalse(frame.contains("\"Air Slash\""), frame);
        assertTrue(frame.contains("text 157,69 #FFFFFF \"Scratch\""), "the picked move takes the slot: " + frame);
    }

    @Test
    void hoveringARowShowsItsMoveTooltip() throws Exception {
        // The hover point is in the first row, so the tooltip belongs to Scratch: its title is
        // drawn at 0.85 scale, followed by power and PP lines.
        String frame = new GameSession(dir).play("summary 1", "swap 1", "mouse 300 60");
        assertTrue(frame.contains("@0.85 #A8A878 \"Scratch\"") && frame.contains("\"Power: 40\""), frame);
        assertTrue(frame.contains("\"PP: 35\""), frame);
    }

    @Test
    void eachGroupFollowsItsToggle() throws Exception {
        // The config turns egg moves off and keeps level-up moves on. TM & Tutor Moves still shows
        // because its toggle keeps its default.
        GameSession game = GameSession.withConfig(dir, "{\"showEggMoves\": false, \"showLevelUpMoves\": true}");
        String frame = game.play("summary 1", "swap 1", "scroll 300 100 -3");
        assertTrue(frame.contains("\"Future Level-Up\""), frame);
        assertFalse(frame.contains("Egg Moves"), frame);
        assertTrue(frame.contains("\"TM & Tutor Moves\""), frame);
    }

    @Test
    void typeFilterKeepsOnlyThatTypesAddedMoves() throws Exception {
        GameSession game = new GameSession(dir);
        // The type filter is set by class and method name before the list opens, so the list is
        // built already filtered.
        game.call("party.extras.cobblemon.client.MoveSwapCategoryTracker", "setSelectedType", "dragon");
        String frame = game.play("summary 1", "swap 1", "scroll 300 100 -3");
        // The filter keeps Charizard's own rows; either name is accepted.
        assertTrue(frame.contains("\"Scratch\"") || frame.contains("\"Smokescreen\""), frame);
        assertFalse(frame.contains("Future Level-Up"), "no future move is a dragon move: " + frame);
        // Dragon Dance passes the filter, while Belly Drum, the other egg move, is removed.
        assertTrue(frame.contains("\"Dragon Dance\"") && !frame.contains("\"Belly Drum\""), frame);
    }
}
