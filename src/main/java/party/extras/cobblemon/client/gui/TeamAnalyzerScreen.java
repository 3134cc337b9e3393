/*
 * Shows a fixed-size panel over a parent screen that reports a party's type analysis in five
 * stacked sections: overview, offensive coverage, shared weaknesses, resistances and suggestions.
 * TeamAnalyzer.analyze runs once in the constructor, and each frame render draws the sections
 * top-down inside a scissor region shifted by scrollOffset; every section renderer takes a y and
 * returns the y below what it drew. renderWeaknesses records each weakness row's screen box into
 * weaknessEntries, which render clears at the start of the frame and renderWeaknessTooltip reads
 * after the scissor is lifted, drawing the affected Pokémon names for the hovered row. The
 * measured content height sets maxScroll, which bounds mouse-wheel scrolling, and escape or a
 * click outside the panel returns to the parent screen. Type names and colours are looked up in
 * Cobblemon's ElementalTypes, with capitalisation and grey as fallbacks for unknown names.
 */
package party.extras.cobblemon.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Extends Screen so Minecraft calls init, render and the input callbacks; scrolling, closing and
 * hover handling are all done in the overrides below.
 */
public class TeamAnalyzerScreen extends Screen {
    /**
     * Restored by onClose, so whichever screen opened this one gets control back.
     */
    private final Screen parentScreen;
    private final List<Pokemon> party;
    /**
     * Computed once in the constructor; render reads its collections every frame and shows them in
     * their own iteration order.
     */
    private final TeamAnalysis analysis;

    /**
     * The panel is 300 by 200 whatever the window size; init centres it, and content taller than
     * the visible area scrolls instead of growing the panel.
     */
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 200;
    /**
     * Inset used by drawRoundedPanel; its fills also use literal offsets 2 and 3, which only form
     * a stepped corner while the radius stays larger than 3.
     */
    private static final int CORNER_RADIUS = 4;

    // Fancy dark theme colors
    private static final int BACKGROUND_COLOR = 0xE8101828;
    /**
     * fillGradient blends from top to bottom, so the vertical border edges shade along their
     * length while the horizontal ones shade only across their 2-pixel height.
     */
    private static final int BORDER_START = 0xFF5588FF;     // Blue gradient start
    private static final int BORDER_END = 0xFF2244AA;       // Darker blue gradient end
    private static final int TITLE_COLOR = 0xFF55CCFF;      // Light blue title
    private static final int OVERVIEW_COLOR = 0xFFFFDD55;   // Gold for overview
    private static final int COVERAGE_COLOR = 0xFF55FF55;   // Green for coverage
    private static final int WEAKNESS_COLOR = 0xFFFF5555;   // Red for weaknesses
    private static final int RESISTANCE_COLOR = 0xFF55FFFF; // Cyan for resistances
    private static final int SUGGESTION_COLOR = 0xFFFF55FF; // Magenta for suggestions

    /**
     * Top-left corner of the panel, set in init; all drawing and the click bounds in mouseClicked
     * are relative to it.
     */
    private int panelX;
    private int panelY;
    /**
     * Pixels by which the content is shifted up; mouseScrolled keeps it between 0 and maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * The starting 250 only holds until the first render replaces it with a value measured from
     * the drawn content.
     */
    private int maxScroll = 250;

    // Store weakness hover data
    private List<WeaknessEntry> weaknessEntries = new ArrayList<>();

    /**
     * Screen-space hit box of one drawn weakness row (top-left x, y plus width and height in
     * pixels), with the type key and the names listed in its tooltip.
     */
    private static class WeaknessEntry {
        int x, y, width, height;
        String type;
        List<String> pokemonNames;

        WeaknessEntry(int x, int y, int width, int height, String type, List<String> pokemonNames) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.type = type;
            this.pokemonNames = pokemonNames;
        }
    }

    /**
     * The translated title goes to Screen; the analysis runs once here and render never reruns it.
     */
    public TeamAnalyzerScreen(Screen parent, List<Pokemon> party) {
        super(Component.translatable("screen.cobblemon_party_extras.team_analyzer.title"));
        this.parentScreen = parent;
        this.party = party;
        this.analysis = TeamAnalyzer.analyze(party);
    }

    @Override
    protected void init() {
        super.init();

        // Integer division floors, e.g. a 854 by 480 GUI gives panelX = (854 - 300) / 2 = 277 and
        // panelY = (480 - 200) / 2 = 140; Minecraft reruns init on resize, so the panel
        // re-centres.
        this.panelX = (this.width - PANEL_WIDTH) / 2;
        this.panelY = (this.height - PANEL_HEIGHT) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Clear weakness entries for this frame
        weaknessEntries.clear();

        // Dims the whole screen in translucent black, taking the place of renderBackground, which
        // is overridden to draw nothing.
        graphics.fill(0, 0, this.width, this.height, 0xA0000000);

        // Blending is on while the panel is drawn so its translucent BACKGROUND_COLOR (alpha 0xE8)
        // mixes with the dimmed world behind it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        drawRoundedPanel(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT);

        RenderSystem.disableBlend();

        Font font = Minecraft.getInstance().font;

        Component titleComponent = Component.translatable("screen.cobblemon_party_extras.team_analyzer.title");
        // Uses the same translation key as the screen title, prefixed with a star and centred at
        // panelX + (300 - textWidth) / 2.
        String title = "★ " + titleComponent.getString();
        int titleWidth = font.width(title);
        graphics.drawString(font, title, panelX + (PANEL_WIDTH - titleWidth) / 2, panelY + 8, TITLE_COLOR, true);

        // Spans panelX + 10 to panelX + 290, just above where the clipped content area begins.
        drawFancySeparator(graphics, panelX + 10, panelY + 20, PANEL_WIDTH - 20, BORDER_START);

        // Content starts 28 px below the panel top and moves up by scrollOffset; contentY is
        // threaded through each section call, and the separator steps add 6 px before each line
        // and 4 px after it.
        int contentY = panelY + 28 - scrollOffset;
        int contentX = panelX + 12;

        // Clips content to the panel interior from panelY + 24 to panelY + 182, so rows scrolled
        // above the title separator or down into the close-hint strip are hidden.
        graphics.enableScissor(panelX + 6, panelY + 24, panelX + PANEL_WIDTH - 6, panelY + PANEL_HEIGHT - 18);

        contentY = renderTeamOverview(graphics, font, contentX, contentY);

        contentY = renderSectionSeparator(graphics, contentX, contentY + 6, PANEL_WIDTH - 24, OVERVIEW_COLOR);

        contentY = renderTypeCoverage(graphics, font, contentX, contentY + 4);

        contentY = renderSectionSeparator(graphics, contentX, contentY + 6, PANEL_WIDTH - 24, COVERAGE_COLOR);

        // Gets the mouse position and fills weaknessEntries, so it has to run before
        // renderWeaknessTooltip in the same frame.
        contentY = renderWeaknesses(graphics, font, contentX, contentY + 4, mouseX, mouseY);

        contentY = renderSectionSeparator(graphics, contentX, contentY + 6, PANEL_WIDTH - 24, WEAKNESS_COLOR);

        contentY = renderResistances(graphics, font, contentX, contentY + 4);

        contentY = renderSectionSeparator(graphics, contentX, contentY + 6, PANEL_WIDTH - 24, RESISTANCE_COLOR);

        contentY = renderSuggestions(graphics, font, contentX, contentY + 4);

        // Measured from the scrolled start, so the height does not depend on scrollOffset. With
        // 300 px of content and visibleHeight 154, maxScroll = 300 - 154 + 20 = 166; 100 px of
        // content gives max(0, -34) = 0, so nothing scrolls. A smaller new maxScroll takes effect
        // on the next wheel event, which re-clamps.
        int contentHeight = contentY - (panelY + 28 - scrollOffset);
        int visibleHeight = PANEL_HEIGHT - 46;
        maxScroll = Math.max(0, contentHeight - visibleHeight + 20);

        // Lifted before the close hint and tooltip, which lie outside the clip area or may extend
        // beyond the panel.
        graphics.disableScissor();

        String closeHint = Component.translatable("screen.cobblemon_party_extras.team_analyzer.close_hint").getString();
        graphics.drawString(font, closeHint,
                panelX + (PANEL_WIDTH - font.width(closeHint)) / 2,
                panelY + PANEL_HEIGHT - 12,
                0x666666, false);

        // Render tooltip for hovered weakness
        renderWeaknessTooltip(graphics, font, mouseX, mouseY);

        // Lets Screen draw any renderables registered with it, on top of the custom content.
        super.render(graphics, mouseX, mouseY, delta);
    }

    /**
     * Builds a rounded rectangle from axis-aligned fills: the body covers all but a 2 px border
     * band, gradient strips cover each edge except the corners, and one-pixel fills step each
     * corner inward so the outermost corner pixels stay empty.
     */
    private void drawRoundedPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        int r = CORNER_RADIUS;

        // Fill main background (center area)
        graphics.fill(x + r, y + r, x + width - r, y + height - r, BACKGROUND_COLOR);

        // Fill edges (excluding corners)
        graphics.fill(x + r, y + 2, x + width - r, y + r, BACKGROUND_COLOR);
        graphics.fill(x + r, y + height - r, x + width - r, y + height - 2, BACKGROUND_COLOR);
        graphics.fill(x + 2, y + r, x + r, y + height - r, BACKGROUND_COLOR);
        graphics.fill(x + width - r, y + r, x + width - 2, y + height - r, BACKGROUND_COLOR);

        // Fill corners
        graphics.fill(x + 3, y + 3, x + r, y + r, BACKGROUND_COLOR);
        graphics.fill(x + width - r, y + 3, x + width - 3, y + r, BACKGROUND_COLOR);
        graphics.fill(x + 3, y + height - r, x + r, y + height - 3, BACKGROUND_COLOR);
        graphics.fill(x + width - r, y + height - r, x + width - 3, y + height - 3, BACKGROUND_COLOR);

        // Fancy gradient border
        // Top edge
        graphics.fillGradient(x + r, y, x + width - r, y + 2, BORDER_START, BORDER_END);
        // Bottom edge
        graphics.fillGradient(x + r, y + height - 2, x + width - r, y + height, BORDER_END, BORDER_START);
        // Left edge
        graphics.fillGradient(x, y + r, x + 2, y + height - r, BORDER_START, BORDER_END);
        // Right edge
        graphics.fillGradient(x + width - 2, y + r, x + width, y + height - r, BORDER_END, BORDER_START);

        // Corner highlights (inner glow)
        graphics.fill(x + 2, y + 3, x + 3, y + r, BORDER_START);
        // Top-left corner pieces use BORDER_START, the colour the top and left strips begin with.
        graphics.fill(x + 3, y + 2, x + r, y + 3, BORDER_START);

        // Both this and bottomLeftColor are the 50% mix 0xFF3B66D4 (R (85+34)/2 = 59 after
        // truncation, G (136+68)/2 = 102, B (255+170)/2 = 212), used at the corners where strips
        // that start in different colours meet.
        int topRightColor = mixColors(BORDER_START, BORDER_END, 0.5f);
        graphics.fill(x + width - 3, y + 3, x + width - 2, y + r, topRightColor);
        graphics.fill(x + width - r, y + 2, x + width - 3, y + 3, topRightColor);

        int bottomLeftColor = mixColors(BORDER_START, BORDER_END, 0.5f);
        graphics.fill(x + 2, y + height - r, x + 3, y + height - 3, bottomLeftColor);
        graphics.fill(x + 3, y + height - 3, x + r, y + height - 2, bottomLeftColor);

        // Bottom-right corner pieces use BORDER_END.
        graphics.fill(x + width - 3, y + height - r, x + width - 2, y + height - 3, BORDER_END);
        graphics.fill(x + width - r, y + height - 3, x + width - 3, y + height - 2, BORDER_END);
    }

    /**
     * Draws two 1 px gradient lines that brighten toward the centre, split by a 12 px gap with a 5
     * by 3 dot on centerX. For x = panelX + 10 and width 280, centerX = panelX + 150, the left
     * line runs from panelX + 14 to panelX + 144 and the right from panelX + 156 to panelX + 286.
     */
    private void drawFancySeparator(GuiGraphics graphics, int x, int y, int width, int accentColor) {
        int centerX = x + width / 2;

        // Mixing toward 0xFFFFFF, whose alpha byte is 0, lowers alpha as well as lightening: ratio
        // 0.4 leaves alpha (int)(255 × 0.6) = 153 and ratio 0.15 leaves 216, whereas the dot mixes
        // with 0xFFFFFFFF and stays opaque.
        int lineColor = mixColors(accentColor, 0xFFFFFF, 0.4f);
        int fadeColor = mixColors(accentColor, 0xFFFFFF, 0.15f);

        // Left side gradient
        graphics.fillGradient(x + 4, y, centerX - 6, y + 1, fadeColor, lineColor);
        // Right side gradient
        graphics.fillGradient(centerX + 6, y, x + width - 4, y + 1, lineColor, fadeColor);

        // Center dot accent
        int dotColor = mixColors(accentColor, 0xFFFFFFFF, 0.6f);
        graphics.fill(centerX - 2, y - 1, centerX + 3, y + 2, dotColor);
    }

    /**
     * Draws a 1 px line whose halves fade from the ends into a stronger middle. Callers pass y
     * already advanced by 6; the returned y + 4 plus the caller's own + 4 puts the next section
     * title 8 px below the line.
     */
    private int renderSectionSeparator(GuiGraphics graphics, int x, int y, int width, int accentColor) {
        // Mixing toward 0x000000 keeps about 70% of every channel at ratio 0.3, alpha included,
        // e.g. 0xFF alpha becomes 178.
        int lineColor = mixColors(accentColor, 0x000000, 0.3f);
        int fadeColor = mixColors(accentColor, 0x000000, 0.1f);

        // Subtle gradient line
        graphics.fillGradient(x, y, x + width / 2, y + 1, fadeColor, lineColor);
        graphics.fillGradient(x + width / 2, y, x + width, y + 1, lineColor, fadeColor);

        return y + 4;
    }

    /**
     * Gets the color for a type from Cobblemon's ElementalType.
     * Uses the type's hue with 255 alpha for full brightness.
     */
    private int getTypeColor(String typeName) {
        // The name is matched case-insensitively by getElementalTypeFromName, and the hue integer
        // is used directly as the RGB bits.
        ElementalType type = getElementalTypeFromName(typeName);
        if (type != null) {
            int hue = type.getHue();
            // Add alpha channel (0xFF) to make colors fully opaque
            return 0xFF000000 | hue;
        }
        // Opaque grey for null or any name outside the eighteen cases of getElementalTypeFromName.
        return 0xFFAAAAAA;
    }

    /**
     * Renders a prefixed, comma-separated list of type names, each in its Cobblemon color,
     * wrapping onto new lines when maxWidth is exceeded.
     */
    private int renderColoredTypeList(GuiGraphics graphics, Font font, int x, int y, String prefix, Set<String> types, int maxWidth) {
        // Measures each token with the font and advances currentX; every wrap moves y down 10 px.
        // The return value is one line below the last row drawn, so even an empty set uses one
        // line for the prefix.
        int currentX = x;
        int startX = x;
        int lineHeight = 10;

        // Draw prefix
        graphics.drawString(font, prefix, currentX, y, 0xAAAAAA, false);
        currentX += font.width(prefix);

        int typeIndex = 0;
        for (String type : types) {
            String typeName = formatTypeName(type);
            String separator = typeIndex > 0 ? ", " : "";
            int separatorWidth = font.width(separator);
            int typeWidth = font.width(typeName);

            // Check if we need to wrap
            if (currentX + separatorWidth + typeWidth > startX + maxWidth && typeIndex > 0) {
                y += lineHeight;
                // Continuation lines are indented by the width of four spaces, and the comma is
                // dropped because the type now starts the line.
                currentX = startX + font.width("    ");
                separator = "";
                separatorWidth = 0;
            }

            // Draw separator (if not first on line)
            if (!separator.isEmpty()) {
                graphics.drawString(font, separator, currentX, y, 0xAAAAAA, false);
                currentX += separatorWidth;
            }

            // Get and draw the colored type name
            int typeColor = getTypeColor(type);
            graphics.drawString(font, typeName, currentX, y, typeColor, false);
            currentX += typeWidth;

            typeIndex++;
        }

        return y + lineHeight;
    }

    /**
     * Stacks a 12 px heading, the wrapped description at 10 px per line plus 2 px of padding, the
     * Pokémon count line and the coloured team type list.
     */
    private int renderTeamOverview(GuiGraphics graphics, Font font, int x, int y) {
        String title = "◆ " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.overview.title").getString();
        graphics.drawString(font, title, x, y, OVERVIEW_COLOR, true);
        y += 12;

        String desc = Component.translatable("screen.cobblemon_party_extras.team_analyzer.overview.description").getString();
        // Wrapped to 260 px after a two-space indent; continuation lines from wrapText get four
        // spaces instead.
        List<String> descLines = wrapText("  " + desc, PANEL_WIDTH - 40, font);
        for (String line : descLines) {
            graphics.drawString(font, line, x, y, 0x888888, false);
            y += 10;
        }
        y += 2;

        // The count is passed as a translation argument, so the localised string decides where the
        // number appears.
        String pokemonCountText = Component.translatable(
            "screen.cobblemon_party_extras.team_analyzer.overview.pokemon_count",
            analysis.pokemonCount
        ).getString();
        graphics.drawString(font, "  " + pokemonCountText, x, y, 0xCCCCCC, false);
        y += 10;

        // Team types with colors
        String typesPrefix = "  Types: ";
        y = renderColoredTypeList(graphics, font, x, y, typesPrefix, analysis.teamTypes, PANEL_WIDTH - 40);

        return y;
    }

    /**
     * Shows the super-effective list or a "none" message, then the missing-coverage list only when
     * it has entries; an empty missing-coverage set adds no line.
     */
    private int renderTypeCoverage(GuiGraphics graphics, Font font, int x, int y) {
        String title = "◆ " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.coverage.title").getString();
        graphics.drawString(font, title, x, y, COVERAGE_COLOR, true);
        y += 12;

        if (analysis.superEffectiveAgainst.isEmpty()) {
            graphics.drawString(font,
                "  " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.coverage.none").getString(),
                x, y, 0x888888, false);
            y += 10;
        } else {
            // Types your team hits super effectively with colors
            String hitsPrefix = "  Hits SE: ";
            y = renderColoredTypeList(graphics, font, x, y, hitsPrefix, analysis.superEffectiveAgainst, PANEL_WIDTH - 40);
        }

        if (!analysis.missingCoverage.isEmpty()) {
            String missPrefix = "  No SE vs: ";
            y = renderColoredTypeList(graphics, font, x, y, missPrefix, analysis.missingCoverage, PANEL_WIDTH - 40);
        }

        return y;
    }

    /**
     * Draws one row per sharedWeaknesses entry in map iteration order, made of a grey prefix, the
     * type in its colour and the count in a severity colour, and records a hover box per row.
     */
    private int renderWeaknesses(GuiGraphics graphics, Font font, int x, int y, int mouseX, int mouseY) {
        String weaknessTitle = Component.translatable("screen.cobblemon_party_extras.team_analyzer.weaknesses.title").getString();
        String hoverHint = Component.translatable("screen.cobblemon_party_extras.team_analyzer.weaknesses.hover").getString();

        graphics.drawString(font, "◆ " + weaknessTitle, x, y, WEAKNESS_COLOR, true);
        // The hover hint sits on the same line right after the heading, in dim grey without
        // shadow.
        graphics.drawString(font, " " + hoverHint, x + font.width("◆ " + weaknessTitle), y, 0x666666, false);
        y += 12;

        if (analysis.sharedWeaknesses.isEmpty()) {
            graphics.drawString(font,
                "  " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.weaknesses.none").getString(),
                x, y, 0x888888, false);
            y += 10;
        } else {
            for (Map.Entry<String, Integer> entry : analysis.sharedWeaknesses.entrySet()) {
                String type = entry.getKey();
                int count = entry.getValue();

                // Get type color
                int typeColor = getTypeColor(type);
                String formattedType = formatTypeName(type);

                String weakLabel = Component.translatable("screen.cobblemon_party_extras.team_analyzer.weaknesses.weak_label").getString();
                String prefix = "  ▸ ";

                graphics.drawString(font, prefix, x, y, 0xAAAAAA, false);
                int currentX = x + font.width(prefix);

                // Draw type name in its color
                graphics.drawString(font, formattedType, currentX, y, typeColor, false);
                currentX += font.width(formattedType);

                // Draw count in severity color
                int severityColor = count >= 4 ? 0xFFFF4444 : (count >= 3 ? 0xFFFF8844 : 0xFFFFCC44);
                String countText = " (" + count + " " + weakLabel + ")";
                graphics.drawString(font, countText, currentX, y, severityColor, false);

                // Calculate bounds for hover detection
                int textWidth = font.width(prefix + formattedType + countText);
                List<String> pokemonNames = analysis.weaknessPokemonNames.get(type);
                if (pokemonNames != null) {
                    weaknessEntries.add(new WeaknessEntry(x, y, textWidth, 10, type, pokemonNames));
                }

                y += 10;
            }
        }

        return y;
    }

    /**
     * Boundaries are inclusive, so a row's bottom edge equals the next row's top; a cursor on that
     * pixel row matches both, and the earlier row wins because the loop breaks after drawing one
     * tooltip.
     */
    private void renderWeaknessTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        for (WeaknessEntry entry : weaknessEntries) {
            if (mouseX >= entry.x && mouseX <= entry.x + entry.width &&
                mouseY >= entry.y && mouseY <= entry.y + entry.height) {

                // Build tooltip content
                List<String> tooltipLines = new ArrayList<>();
                // The title gets the formatted type name as its translation argument, and each
                // affected name follows as an indented bullet.
                String tooltipTitle = Component.translatable(
                    "screen.cobblemon_party_extras.team_analyzer.weaknesses.tooltip.title",
                    formatTypeName(entry.type)
                ).getString();
                tooltipLines.add(tooltipTitle);

                for (String name : entry.pokemonNames) {
                    tooltipLines.add("  • " + name);
                }

                // Calculate tooltip width
                int tooltipWidth = 0;
                for (String line : tooltipLines) {
                    int w = font.width(line);
                    if (w > tooltipWidth) tooltipWidth = w;
                }
                // Width is the widest line plus 16 px and height is 10 px per line plus 10; a
                // title with three names gives 4 lines and 50 px.
                tooltipWidth += 16;
                int tooltipHeight = tooltipLines.size() * 10 + 10;

                // Position tooltip near mouse but keep on screen
                int tooltipX = mouseX + 12;
                int tooltipY = mouseY - 5;

                if (tooltipX + tooltipWidth > this.width) {
                    tooltipX = mouseX - tooltipWidth - 5;
                }
                if (tooltipY + tooltipHeight > this.height) {
                    tooltipY = this.height - tooltipHeight;
                }

                // Render tooltip with fancy dark rounded style
                graphics.pose().pushPose();
                // Raising z by 400 draws the tooltip above what this screen has already drawn;
                // pushPose and popPose restore the transform for later drawing.
                graphics.pose().translate(0.0F, 0.0F, 400.0F);

                drawRoundedTooltip(graphics, tooltipX, tooltipY, tooltipWidth, tooltipHeight, WEAKNESS_COLOR);

                int textY = tooltipY + 5;
                boolean first = true;
                for (String line : tooltipLines) {
                    // The first line is the red title with shadow; the name lines are grey without
                    // shadow.
                    int color = first ? 0xFFFF5555 : 0xCCCCCC;
                    graphics.drawString(font, line, tooltipX + 6, textY, color, first);
                    textY += 10;
                    first = false;
                }

                graphics.pose().popPose();
                break;
            }
        }
    }

    /**
     * Same construction as drawRoundedPanel with radius 3 and a 1 px border that fades from
     * borderColor to darkenColor(borderColor, 0.6); for WEAKNESS_COLOR that end colour is
     * 0xFF993333. Only the top-left corner pieces keep borderColor, the other three use the darker
     * end.
     */
    private void drawRoundedTooltip(GuiGraphics graphics, int x, int y, int width, int height, int borderColor) {
        int r = 3;
        int bgColor = 0xF0101828;

        // Fill body
        graphics.fill(x + r, y + r, x + width - r, y + height - r, bgColor);
        graphics.fill(x + r, y + 1, x + width - r, y + r, bgColor);
        graphics.fill(x + r, y + height - r, x + width - r, y + height - 1, bgColor);
        graphics.fill(x + 1, y + r, x + r, y + height - r, bgColor);
        graphics.fill(x + width - r, y + r, x + width - 1, y + height - r, bgColor);
        graphics.fill(x + 2, y + 2, x + r, y + r, bgColor);
        graphics.fill(x + width - r, y + 2, x + width - 2, y + r, bgColor);
        graphics.fill(x + 2, y + height - r, x + r, y + height - 2, bgColor);
        graphics.fill(x + width - r, y + height - r, x + width - 2, y + height - 2, bgColor);

        // Gradient border
        int borderEnd = darkenColor(borderColor, 0.6f);
        graphics.fillGradient(x + r, y, x + width - r, y + 1, borderColor, borderEnd);
        graphics.fillGradient(x + r, y + height - 1, x + width - r, y + height, borderEnd, borderColor);
        graphics.fillGradient(x, y + r, x + 1, y + height - r, borderColor, borderEnd);
        graphics.fillGradient(x + width - 1, y + r, x + width, y + height - r, borderEnd, borderColor);

        // Corner highlights
        graphics.fill(x + 1, y + 2, x + 2, y + r, borderColor);
        graphics.fill(x + 2, y + 1, x + r, y + 2, borderColor);
        graphics.fill(x + width - 2, y + 2, x + width - 1, y + r, borderEnd);
        graphics.fill(x + width - r, y + 1, x + width - 2, y + 2, borderEnd);
        graphics.fill(x + 1, y + height - r, x + 2, y + height - 2, borderEnd);
        graphics.fill(x + 2, y + height - 2, x + r, y + height - 1, borderEnd);
        graphics.fill(x + width - 2, y + height - r, x + width - 1, y + height - 2, borderEnd);
        graphics.fill(x + width - r, y + height - 2, x + width - 2, y + height - 1, borderEnd);
    }

    /**
     * Immunities come first; the "none" message shows only when immunities and resistances are
     * both empty, and only the keys of sharedResistances are shown, not their values.
     */
    private int renderResistances(GuiGraphics graphics, Font font, int x, int y) {
        String title = "◆ " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.resistances.title").getString();
        graphics.drawString(font, title, x, y, RESISTANCE_COLOR, true);
        y += 12;

        if (!analysis.teamImmunities.isEmpty()) {
            String immunePrefix = "  ✦ Immune: ";
            y = renderColoredTypeList(graphics, font, x, y, immunePrefix, analysis.teamImmunities, PANEL_WIDTH - 40);
        }

        if (analysis.sharedResistances.isEmpty() && analysis.teamImmunities.isEmpty()) {
            graphics.drawString(font,
                "  " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.resistances.none").getString(),
                x, y, 0x888888, false);
            y += 10;
        } else if (!analysis.sharedResistances.isEmpty()) {
            String resistPrefix = "  ▸ Resists: ";
            y = renderColoredTypeList(graphics, font, x, y, resistPrefix, analysis.sharedResistances.keySet(), PANEL_WIDTH - 40);
        }

        return y;
    }

    /**
     * Shows a green balanced message when there are no suggestions, otherwise wraps each
     * suggestion separately to 260 px with a bullet, so long ones continue on four-space-indented
     * lines.
     */
    private int renderSuggestions(GuiGraphics graphics, Font font, int x, int y) {
        String title = "◆ " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.suggestions.title").getString();
        graphics.drawString(font, title, x, y, SUGGESTION_COLOR, true);
        y += 12;

        if (analysis.suggestions.isEmpty()) {
            graphics.drawString(font,
                "  ✓ " + Component.translatable("screen.cobblemon_party_extras.team_analyzer.suggestions.balanced").getString(),
                x, y, 0x88FF88, false);
            y += 10;
        } else {
            for (String suggestion : analysis.suggestions) {
                List<String> lines = wrapText("  • " + suggestion, PANEL_WIDTH - 40, font);
                for (String line : lines) {
                    graphics.drawString(font, line, x, y, 0xCCCCCC, false);
                    y += 10;
                }
            }
        }

        return y;
    }

    /**
     * Interpolates every channel, alpha included, linearly: ratio 0 returns color1, 1 returns
     * color2, and fractions truncate. Masking after the signed shift keeps each byte in 0 to 255
     * even when the top bit of the colour is set.
     */
    private static int mixColors(int color1, int color2, float ratio) {
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        int a = (int) (a1 * (1 - ratio) + a2 * ratio);
        int r = (int) (r1 * (1 - ratio) + r2 * ratio);
        int g = (int) (g1 * (1 - ratio) + g2 * ratio);
        int b = (int) (b1 * (1 - ratio) + b2 * ratio);

        // Shifting an alpha of 128 or more into the top byte gives a negative int, which is the
        // packed ARGB form the draw calls take.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Scales the RGB channels by factor and keeps alpha; 0xFFFF5555 with 0.6 gives R 153 and G, B
     * 51, so 0xFF993333.
     */
    private static int darkenColor(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        int r = (int) (((color >> 16) & 0xFF) * factor);
        int g = (int) (((color >> 8) & 0xFF) * factor);
        int b = (int) ((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Returns null or empty input unchanged. The display name is fetched by reflection
     * (getDisplayName, then getString on its result); any exception, including a null component,
     * falls through to capitalisation, e.g. "FIRE" becomes "Fire".
     */
    private String formatTypeName(String type) {
        if (type == null || type.isEmpty()) return type;

        // Try to get the actual display name from Cobblemon
        ElementalType elementalType = getElementalTypeFromName(type);
        if (elementalType != null) {
            try {
                Object displayNameComponent = elementalType.getClass().getMethod("getDisplayName").invoke(elementalType);
                Object result = displayNameComponent.getClass().getMethod("getString").invoke(displayNameComponent);
                if (result != null) {
                    return result.toString();
                }
            } catch (Exception e) {
                // Fallback to capitalization
            }
        }

        // Fallback
        return type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase();
    }

    /**
     * Lowercases the name and matches it against eighteen fixed type names; any other string
     * returns null, which sends the callers to their fallbacks.
     */
    private ElementalType getElementalTypeFromName(String typeName) {
        if (typeName == null) return null;

        String lowerName = typeName.toLowerCase();
        ElementalTypes types = ElementalTypes.INSTANCE;

        return switch (lowerName) {
            case "normal" -> types.getNORMAL();
            case "fire" -> types.getFIRE();
            case "water" -> types.getWATER();
            case "electric" -> types.getELECTRIC();
            case "grass" -> types.getGRASS();
            case "ice" -> types.getICE();
            case "fighting" -> types.getFIGHTING();
            case "poison" -> types.getPOISON();
            case "ground" -> types.getGROUND();
            case "flying" -> types.getFLYING();
            case "psychic" -> types.getPSYCHIC();
            case "bug" -> types.getBUG();
            case "rock" -> types.getROCK();
            case "ghost" -> types.getGHOST();
            case "dragon" -> types.getDRAGON();
            case "dark" -> types.getDARK();
            case "steel" -> types.getSTEEL();
            case "fairy" -> types.getFAIRY();
            default -> null;
        };
    }

    /**
     * Fills lines greedily, adding words while the joined text fits maxWidth and otherwise
     * starting a new line; a single word wider than maxWidth is left whole. Null or empty text
     * gives an empty list, so callers draw nothing.
     */
    private List<String> wrapText(String text, int maxWidth, Font font) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) return lines;

        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        boolean firstWord = true;

        for (String word : words) {
            // Words are split on single spaces, so runs of spaces in the input produce empty words,
            // and joining them back keeps the spaces (a leading indent included).
            String testLine = firstWord ? word : currentLine + " " + word;
            // A break only happens once the current line has content, so the first word is always
            // placed even if it alone is too wide.
            if (font.width(testLine) > maxWidth && currentLine.length() > 0) {
                lines.add(currentLine.toString());
                // The four-space indent belongs to the new line and counts toward its width in
                // later tests.
                currentLine = new StringBuilder("    " + word);
            } else {
                if (!firstWord) currentLine.append(" ");
                currentLine.append(word);
            }
            firstWord = false;
        }

        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each unit of scrollY moves 12 px, with positive values (wheel up) moving toward the top;
        // the result is clamped to 0..maxScroll and then truncated. From offset 30, scrollY = -1
        // gives 42, or 40 if maxScroll is 40. Returning true consumes every scroll event.
        this.scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - scrollY * 12));
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks outside the panel rectangle close the screen; the panel's edge pixels count as
        // inside, and clicks there go on to Screen.
        if (mouseX < panelX || mouseX > panelX + PANEL_WIDTH ||
            mouseY < panelY || mouseY > panelY + PANEL_HEIGHT) {
            onClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 256 is GLFW's escape key code; handling it here sends escape through onClose to the
        // parent screen.
        if (keyCode == 256) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Reopens the parent instead of closing all screens; a null parent passed to setScreen
        // closes the GUI entirely.
        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Empty - we draw our own background
    }
}
