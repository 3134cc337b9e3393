// Stand-in for the base mod's info tab: species, dex number, types, original trainer, nature and
// ability, one labelled row each, drawn with the scaled text helper.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.info;

import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class InfoWidget extends SoundlessWidget {
    private final Pokemon pokemon;

    public InfoWidget(int x, int y, Pokemon pokemon) {
        super(x, y, 133, 140, Component.literal("Info"));
        this.pokemon = pokemon;
    }

    @Override
    protected void renderWidget(GuiGraphics context, int pMouseX, int pMouseY, float pPartialTicks) {
        context.fill(getX(), getY(), getX() + width, getY() + height, 0xFF262636);
        MutableComponent types = Component.empty().append(pokemon.getPrimaryType().getDisplayName());
        if (pokemon.getSecondaryType() != null) {
            types.append(Component.literal("/")).append(pokemon.getSecondaryType().getDisplayName());
        }
        row(context, 0, "species", pokemon.getSpecies().getTranslatedName());
        row(context, 1, "dex", Component.literal(String.format("%04d", pokemon.getSpecies().getNationalPokedexNumber())));
        row(context, 2, "type", types);
        row(context, 3, "ot", Component.literal(pokemon.getOriginalTrainerName() != null ? pokemon.getOriginalTrainerName() : ""));
        row(context, 4, "nature", Component.translatable(pokemon.getNature().getDisplayName()));
        row(context, 5, "ability", Component.translatable(pokemon.getAbility().getDisplayName()));
    }

    private void row(GuiGraphics context, int index, String label, MutableComponent value) {
        int y = getY() + 15 * index + 3;
        RenderHelperKt.drawScaledText(context, null, Component.translatable("cobblemon.ui.info." + label), getX() + 8, y,
                1f, 1f, 0, 0xAAAAAA, false, true, null, null);
        RenderHelperKt.drawScaledText(context, null, value, getX() + 58, y, 1f, 1f, 0, 0xFFFFFF, false, true, null, null);
    }
}
