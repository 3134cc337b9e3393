/*
 * Checks the party summary screen as the mod extends it: recoloured info text, friendship and egg
 * groups, the hidden-ability badge, base stats and IVs, the mega icon and the weakness row. It
 * also covers hover tooltips, the moves tab, and the team analyzer opened from a button. Slot 1 is
 * Charizard, slot 2 has Moxie as a hidden ability, and slot 3 is Garchomp. Each test starts a new
 * session and matches exact draw commands in the frame text.
 */
package party.extras;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The summary of the example party's Charizard (fire/flying, level 36), drawn at x 48, y 39. */
class SummaryTest {
    @TempDir
    Path dir;
    GameSession game;

    @BeforeEach
    void start() throws Exception {
        // A new session per test keeps one test's open screens and hover state out of the next.
        game = new GameSession(dir);
    }

    @Test
    void infoTabRecoloursItsTextAndAddsFriendshipAndEggGroups() {
        String frame = game.play("summary 1");
        assertTrue(frame.contains("#F08030 \"Charizard\""), frame); // species in its primary type's hue
        assertTrue(frame.contains("#55FFFF \"0006\""), frame);
        // The type line is one text with two coloured spans, each part in its own type's colour.
        assertTrue(frame.contains("\"Fire/Flying\" [#F08030 Fire/] [#A890F0 Flying]"), frame);
        assertTrue(frame.contains("#55FF55 \"Red\""), frame);
        assertTrue(frame.contains("#FFFF00 \"Adamant\""), frame);
        assertTrue(frame.contains("#55AAFF \"Blaze\""), frame);
        // Blaze is not a hidden ability, so no H badge is drawn for Charizard.
        assertFalse(frame.contains("\"H\""), frame);
        // Charizard's friendship of 180 is drawn in yellow, while slot 2's 70 is drawn in red, so
        // the colour follows the value.
        assertTrue(frame.contains("#FFFF55 \"180/255\""), frame);
        assertTrue(frame.contains("\"Monster\"") && frame.contains("\"Dragon\""), frame);
        // The labels are left as the base mod draws them.
        assertTrue(frame.contains("#AAAAAA \"Type\""), frame);
    }

    @Test
    void hiddenAbilityGetsItsColourAndBadge() {
        String frame = game.play("summary 2");
        assertTrue(frame.contains("#DD88FF \"Moxie\""), frame);
        // The hidden ability and its H badge share one colour.
        assertTrue(frame.contains("#DD88FF \"H\""), frame);
        assertTrue(frame.contains("#FF5555 \"70/255\""), frame);
        assertTrue(frame.contains("\"Water 2\""), frame);
    }

    @Test
    void summaryShowsBaseStatsIvsMegaIconAndWeaknessIcons() {
        String frame = game.play("summary 1");
        assertTrue(frame.contains("@0.45 #3399FF \"109\""), frame); // base special attack
        assertTrue(frame.contains("@0.45 #33CC33 \"31\""), frame); // a perfect IV in green
        assertTrue(frame.contains("blit cobblemon_party_extras:textures/gui/mega_icon.png 110,71 10x10"), frame);
        // Rock at x4 first, then water and electric at x2.
        assertTrue(frame.contains("text 54,189 #AA0000 \"x4:\"\nblit cobblemon:textures/gui/types_small.png 73,188 9x9 uv 216,0\n"
                + "text 85,189 #FF5555 \"x2:\"\nblit cobblemon:textures/gui/types_small.png 104,188 9x9 uv 36,0\n"
                + "blit cobblemon:textures/gui/types_small.png 114,188 9x9 uv 72,0"), frame);

        // Slot 3 is Garchomp; with no mega form, the icon must be absent.
        assertFalse(game.play("summary 3").contains("mega_icon"), "Garchomp has no mega form");
    }

    @Test
    void hoveringTheInfoRowsShowsTheirTooltips() {
        game.play("summary 1");
        // y 70 is the name row, and its tooltip starts with the dex number.
        assertTrue(game.play("mouse 150 70").contains("\"★ #0006 - Charizard\""));
        // y 130 is the ability row: the current ability is marked with ⬢ and the other possible
        // one with ○.
        String ability = game.play("mouse 150 130");
        assertTrue(ability.contains("\"⬢ Blaze\"") && ability.contains("\"  ○ Solar Power\""), ability);
        // y 115 is the nature row for Adamant: Attack goes up 10% and Sp. Atk goes down 10%.
        String nature = game.play("mouse 150 115");
        assertTrue(nature.contains("\"  ▲ Attack +10%\"") && nature.contains("\"  ▼ Sp. Atk -10%\""), nature);
        // y 85 is the type row. Fire/flying takes 2 × 2 from rock, 0.5 × 0.5 from grass and from
        // bug, and 0 from ground.
        String types = game.play("mouse 150 85");
        assertTrue(types.contains("\"x4 Weak: Rock\"") && types.contains("\"x4 Resist: Grass, Bug\"")
                && types.contains("\"Immune: Ground\""), types);
        // The Tera tooltip is at 110,128, to the left of the info rows.
        assertTrue(game.play("mouse 110 128").contains("\"Tera: Dragon\""));
    }

    @Test
    void hoveringAMoveShowsItsTooltip() {
        // On the moves tab, the row at y 70 is Flamethrower, whose title takes the Fire colour
        // #F08030, as on the info tab.
        String frame = game.play("summary 1", "tab moves", "mouse 140 70");
        assertTrue(frame.contains("@0.85 #F08030 \"Flamethrower\""), frame);
        assertTrue(frame.contains("@0.85 #AAAAAA \"Special\""), frame);
        assertTrue(frame.contains("\"Power: 90\"") && frame.contains("\"Accuracy: 100%\"") && frame.contains("\"PP: 15/15\""), frame);
        assertTrue(frame.contains("\"The target is scorched with an\""), frame);
        // x 300 is outside the move rows, so no move tooltip is drawn.
        assertFalse(game.play("mouse 300 70").contains("Power:"));
    }

    @Test
    void teamAnalyzerOpensFromItsButtonAndEscapeCloses() {
        String frame = game.play("summary 1", "click 290 183");
        assertTrue(frame.contains("TeamAnalyzerScreen"), frame);
        // Counts the three party members.
        assertTrue(frame.contains("\"  Pokemon: 3\""), frame);
        assertTrue(frame.contains("#7038F8 \"Dragon\"") && frame.contains("#E0C068 \"Ground\""), frame);

        // Scrolling down by 8 brings the Electric row under y 120. Hovering it lists Charizard and
        // Gyarados as weak to Electric, but not Garchomp, which is immune.
        frame = game.play("scroll 150 100 -8", "mouse 110 120");
        assertTrue(frame.contains("\"Weak to Electric:\"") && frame.contains("\"  • Charizard\"")
                && frame.contains("\"  • Gyarados\"") && !frame.contains("\"  • Garchomp\""), frame);
        // The weak count is drawn right after the type name, at 147,118.
        assertTrue(frame.contains("#F8D030 \"Electric\"\ntext 147,118 #FFCC44 \" (2 weak)\""), frame);
        // Further down is the coverage part, which lists types no member hits super effectively
        // and the team's immunities.
        frame = game.play("scroll 150 100 -20");
        assertTrue(frame.contains("\"  • No super effective hits against:\""), frame);
        assertTrue(frame.contains("\"  ✦ Immune: \""), frame);

        // Escape returns to the summary instead of closing both screens.
        assertTrue(game.play("key escape").contains("frame: Summary"));
    }
}
