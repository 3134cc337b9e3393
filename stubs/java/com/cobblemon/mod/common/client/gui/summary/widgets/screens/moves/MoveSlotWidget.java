// Stand-in for the base mod's move slot in the moves tab: the move's name, type and PP; a click
// opens the move swap list for the slot.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MoveSlotWidget extends SoundlessWidget {
    private static final ResourceLocation TYPES = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types.png");

    private final Move move;
    private final Pokemon pokemon;
    private final Runnable openSwap;

    public MoveSlotWidget(int x, int y, Pokemon pokemon, Move move, Runnable openSwap) {
        super(x, y, 118, 22, Component.literal("Move"));
        this.pokemon = pokemon;
        this.move = move;
        this.openSwap = openSwap;
    }

    @Override
    protected void renderWidget(GuiGraphics context, int pMouseX, int pMouseY, float pPartialTicks) {
        context.fill(getX(), getY(), getX() + width, getY() + height, isHovered ? 0xFF3A3A5A : 0xFF2A2A40);
        if (move == null) return;
        context.blit(TYPES, getX() + 2, getY() + 2, 18 * move.getTemplate().getElementalType().getTextureXMultiplier(), 0, 18, 18, 324, 18);
        RenderHelperKt.drawScaledText(context, null, move.getTemplate().getDisplayName(), getX() + 24, getY() + 3, 1f, 1f, 0,
                0xFFFFFF, false, true, null, null);
        RenderHelperKt.drawScaledText(context, null, Component.literal("PP " + move.getCurrentPp() + "/" + move.getMaxPp()),
                getX() + 24, getY() + 13, 0.5f, 1f, 0, 0xAAAAAA, false, false, null, null);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        openSwap.run();
    }
}
