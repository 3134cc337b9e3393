// Stand-in for the base mod's summary screen: a 331x161 panel with the portrait side (name, level,
// type icons) on the left, the info or moves tab in the middle, and the party or the move swap
// list on the right.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.info.InfoWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSlotWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Summary extends Screen {
    private static final int BASE_WIDTH = 331;
    private static final int BASE_HEIGHT = 161;
    private static final ResourceLocation TYPES = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types.png");
    /**
     * Only two tabs here; Cobblemon's summary also has a stats tab.
     */
    private static final String[] TABS = {"info", "moves"};

    private final ArrayList<Pokemon> party;
    protected Pokemon selectedPokemon;
    private int mainScreenIndex;
    private final List<AbstractWidget> mainScreen = new ArrayList<>();
    private MoveSwapScreen moveSwap;

    public Summary(Collection<Pokemon> party, int selection) {
        super(Component.translatable("cobblemon.ui.summary"));
        this.party = new ArrayList<>(party);
        this.selectedPokemon = this.party.get(selection);
    }

    @Override
    protected void init() {
        for (int i = 0; i < TABS.length; i++) {
            int tab = i;
            addRenderableWidget(Button.builder(Component.translatable("cobblemon.ui." + TABS[i]), b -> displayMainScreen(tab))
                    .bounds(left() + 77 + 44 * i, top(), 42, 11).build());
        }
        displayMainScreen(mainScreenIndex);
    }

    private int left() {
        return (width - BASE_WIDTH) / 2;
    }

    private int top() {
        return (height - BASE_HEIGHT) / 2;
    }

    /** Shows tab 0 (info) or 1 (moves), closing the move swap list. */
    public void displayMainScreen(int index) {
        mainScreenIndex = index;
        closeMoveSwap();
        mainScreen.forEach(this::removeWidget);
        mainScreen.clear();
        if (index == 0) {
            mainScreen.add(new InfoWidget(left() + 77, top() + 12, selectedPokemon));
        } else {
            for (int i = 0; i < 4; i++) {
                int slot = i;
                Move move = selectedPokemon.getMoveSet().get(i);
                mainScreen.add(new MoveSlotWidget(left() + 85, top() + 27 + 25 * i, selectedPokemon, move, () -> openMoveSwap(slot)));
            }
        }
        mainScreen.forEach(this::addRenderableWidget);
    }

    /** Opens the move swap list for a move slot of the moves tab. */
    public void openMoveSwap(int moveIndex) {
        if (mainScreenIndex != 1) displayMainScreen(1);
        closeMoveSwap();
        moveSwap = addRenderableWidget(new MoveSwapScreen(left() + 230, top() + 14, selectedPokemon, move -> {
            selectedPokemon.getMoveSet().setMove(moveIndex, new Move(move, move.getPp()));
            displayMainScreen(1);
        }));
    }

    private void closeMoveSwap() {
        if (moveSwap != null) removeWidget(moveSwap);
        moveSwap = null;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int x = left(), y = top();
        graphics.fill(x, y, x + BASE_WIDTH, y + BASE_HEIGHT, 0xFF303048);
        graphics.drawString(font, selectedPokemon.getDisplayName(), x + 6, y + 4, 0xFFFFFF, true);
        graphics.drawString(font, "Lv. " + selectedPokemon.getLevel(), x + 6, y + 14, 0xAAAAAA, true);
        typeIcon(graphics, x + 30, y + 123, selectedPokemon.getPrimaryType());
        typeIcon(graphics, x + 50, y + 123, selectedPokemon.getSecondaryType());
        if (moveSwap == null) {
            for (int i = 0; i < party.size(); i++) {
                Pokemon member = party.get(i);
                if (member == null) continue;
                int color = member == selectedPokemon ? 0xFFFF55 : 0xCCCCCC;
                graphics.drawString(font, member.getDisplayName(), x + 240, y + 14 + 20 * i, color, true);
            }
        }
    }

    private void typeIcon(GuiGraphics graphics, int x, int y, ElementalType type) {
        if (type != null) graphics.blit(TYPES, x, y, 18 * type.getTextureXMultiplier(), 0, 18, 18, 324, 18);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
