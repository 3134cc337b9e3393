// Stand-in for the base mod's move swap list: the level-up moves the Pokemon has reached and does
// not know, one row each; clicking a row picks that move for the slot being swapped.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MoveSwapScreen extends SummaryScrollList<MoveSwapScreen.MoveSlot> {
    private static final ResourceLocation TYPES = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types.png");

    private final Pokemon pokemon;
    private final Consumer<MoveTemplate> onPick;

    public MoveSwapScreen(int listX, int listY, Pokemon pokemon, Consumer<MoveTemplate> onPick) {
        super(listX, listY, 91, 126, 21);
        this.pokemon = pokemon;
        this.onPick = onPick;
        List<String> known = pokemon.getMoveSet().getMoves().stream().map(Move::getName).toList();
        for (Map.Entry<Integer, List<MoveTemplate>> level : pokemon.getForm().getMoves().getLevelUpMoves().entrySet()) {
            if (level.getKey() > pokemon.getLevel()) break;
            for (MoveTemplate move : level.getValue()) {
                if (!known.contains(move.getName())) addEntry(new MoveSlot(this, move));
            }
        }
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public static class MoveSlot extends AbstractSelectionList.Entry<MoveSlot> {
        private final MoveSwapScreen pane;
        private final MoveTemplate move;

        public MoveSlot(MoveSwapScreen pane, MoveTemplate move) {
            this.pane = pane;
            this.move = move;
        }

        public MoveTemplate getMove() {
            return move;
        }

        @Override
        public void render(GuiGraphics context, int index, int y, int x, int entryWidth, int entryHeight,
                           int mouseX, int mouseY, boolean hovered, float tickDelta) {
            context.fill(x, y, x + entryWidth, y + entryHeight, hovered ? 0xFF3A3A5A : 0xFF2A2A40);
            context.blit(TYPES, x + 1, y + 1, 18 * move.getElementalType().getTextureXMultiplier(), 0, 16, 16, 324, 18);
            RenderHelperKt.drawScaledText(context, null, move.getDisplayName(), x + 19, y + 2, 1f, 1f, 0,
                    0xFFFFFF, false, true, null, null);
            RenderHelperKt.drawScaledText(context, null, Component.literal("PP " + move.getPp()), x + 19, y + 11, 0.5f, 1f, 0,
                    0xAAAAAA, false, false, null, null);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            pane.onPick.accept(move);
            return true;
        }
    }
}
