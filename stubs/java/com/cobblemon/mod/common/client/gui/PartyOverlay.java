// Stand-in for the base mod's party HUD: one bar a Pokemon down the left edge, the selected one
// shifted right; hidden while a screen other than chat is open.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;

public class PartyOverlay {
    public void render(GuiGraphics context, DeltaTracker tickCounter) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen != null && !(minecraft.screen instanceof ChatScreen)) return;
        List<Pokemon> slots = CobblemonClient.INSTANCE.getStorage().getMyParty().getSlots();
        if (slots.stream().allMatch(Objects::isNull)) return;
        int selected = CobblemonClient.INSTANCE.getStorage().getSelectedSlot();
        int startY = minecraft.getWindow().getGuiScaledHeight() / 2 - slots.size() * 30 / 2 - 10;
        for (int i = 0; i < slots.size(); i++) {
            Pokemon pokemon = slots.get(i);
            if (pokemon == null) continue;
            int x = selected == i ? 6 : 0;
            int y = startY + 34 * i;
            context.fill(x, y, x + 84, y + 30, 0xC0202030);
            context.drawString(minecraft.font, pokemon.getDisplayName(), x + 20, y + 4, 0xFFFFFF, true);
            context.drawString(minecraft.font, "Lv. " + pokemon.getLevel(), x + 46, y + 17, 0xAAAAAA, true);
        }
    }
}
