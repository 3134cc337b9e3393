/*
 * Adds a hand-drawn button to the Summary screen that opens TeamAnalyzerScreen with the party's
 * non-null members. Each render recomputes the button rectangle from the centred 331x161 panel,
 * draws its fill, border and label, and records whether the cursor is inside it. mouseClicked
 * reads that recorded flag rather than its own coordinates, so a click only opens the analyzer
 * after a frame has been drawn with the cursor on the button. getPartyList reads Summary's
 * non-public party field by reflection and falls back to the selected Pokemon alone.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.gui.TeamAnalyzerScreen;

/**
 * Adds a "Team Analyzer" button to the bottom-right of the Pokemon Summary screen.
 */
@Mixin(value = Summary.class, remap = false)
public abstract class SummaryTeamAnalyzerMixin extends Screen {

    // Shadow fields from Summary
    @Shadow protected Pokemon selectedPokemon;

    // Summary texture dimensions
    private static final int BASE_WIDTH = 331;
    /**
     * The panel is centred by halving the space left over on screen, and every offset below is
     * measured from the panel's top-left corner.
     */
    private static final int BASE_HEIGHT = 161;

    // Button state
    @Unique private int buttonX;
    @Unique private int buttonY;
    @Unique private static final int BUTTON_WIDTH = 70;
    @Unique private static final int BUTTON_HEIGHT = 12;
    /**
     * Set only by onRenderPost and read by mouseClicked, so it reflects the cursor from the last
     * drawn frame.
     */
    @Unique private boolean buttonHovered = false;

    protected SummaryTeamAnalyzerMixin(Component title) {
        super(title);
    }

    /**
     * Calculate button position after init.
     */
    @Inject(method = "init()V", at = @At("RETURN"))
    private void onInit(CallbackInfo ci) {
        // Integer halving rounds down: on a 427x240 screen, baseX is (427-331)/2 = 48 and baseY is
        // (240-161)/2 = 39.
        int baseX = (this.width - BASE_WIDTH) / 2;
        int baseY = (this.height - BASE_HEIGHT) / 2;

        // Position button at bottom-right of the summary panel
        buttonX = baseX + 216 + 7;
        buttonY = baseY + 140;
    }

    /**
     * Render the button on top of the summary screen.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("RETURN"), remap = true)
    private void onRenderPost(GuiGraphics graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Recalculate button position in case screen was resized or summary repositioned
        int baseX = (this.width - BASE_WIDTH) / 2;
        int baseY = (this.height - BASE_HEIGHT) / 2;
        buttonX = baseX + 215;
        // onRenderPost replaces the init values before anything is drawn or clicked. In the
        // 427x240 example the button spans x 263 to 333 and y 178 to 190, and the hover test
        // includes both ends.
        buttonY = baseY + 139;

        // Check hover
        buttonHovered = mouseX >= buttonX && mouseX <= buttonX + BUTTON_WIDTH
            && mouseY >= buttonY && mouseY <= buttonY + BUTTON_HEIGHT;

        // Draw button background - brighter when hovered
        int bgColor = buttonHovered ? 0xDD3366AA : 0xCC224488;
        graphics.fill(buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, bgColor);

        // Draw border
        int borderColor = buttonHovered ? 0xFF66AAFF : 0xFF4488CC;
        graphics.fill(buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + 1, borderColor);
        graphics.fill(buttonX, buttonY + BUTTON_HEIGHT - 1, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, borderColor);
        graphics.fill(buttonX, buttonY, buttonX + 1, buttonY + BUTTON_HEIGHT, borderColor);
        graphics.fill(buttonX + BUTTON_WIDTH - 1, buttonY, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, borderColor);

        // Draw text
        String text = Component.translatable("screen.cobblemon_party_extras.team_analyzer.button").getString();
        int textWidth = this.font.width(text);
        // A label wider than 70 pixels gives a negative offset and extends past the left edge.
        int textX = buttonX + (BUTTON_WIDTH - textWidth) / 2;
        int textY = buttonY + 2;
        int textColor = buttonHovered ? 0xFFFFFF : 0xDDDDDD;
        graphics.drawString(this.font, text, textX, textY, textColor, true);
    }

    /**
     * Handle button click.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Returns true without passing the click on. Other buttons, and clicks outside the
        // rectangle, fall through to the superclass.
        if (button == 0 && buttonHovered) {
            openTeamAnalyzer();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Unique
    private void openTeamAnalyzer() {
        try {
            List<Pokemon> partyList = getPartyList();

            // An empty list opens nothing. The current screen is handed over together with the
            // party.
            if (partyList != null && !partyList.isEmpty()) {
                Minecraft.getInstance().setScreen(new TeamAnalyzerScreen(this, partyList));
            }
        } catch (Exception e) {
            // Silently fail
        }
    }

    @Unique
    @SuppressWarnings("unchecked")
    private List<Pokemon> getPartyList() {
        try {
            // A missing field, a value that is not an ArrayList, or a null list (the loop then
            // throws) all land in the catch below.
            Field partyField = Summary.class.getDeclaredField("party");
            partyField.setAccessible(true);
            ArrayList<Pokemon> party = (ArrayList<Pokemon>) partyField.get(this);

            List<Pokemon> validPokemon = new ArrayList<>();
            // Null entries are dropped, so [A, null, B] yields [A, B].
            for (Pokemon pokemon : party) {
                if (pokemon != null) {
                    validPokemon.add(pokemon);
                }
            }
            return validPokemon;
        } catch (Exception e) {
            // If no Pokemon is selected, the empty list below is returned, which openTeamAnalyzer
            // treats as nothing to open.
            if (selectedPokemon != null) {
                List<Pokemon> fallback = new ArrayList<>();
                fallback.add(selectedPokemon);
                return fallback;
            }
        }
        return new ArrayList<>();
    }
}
