// Stand-in for the base mod's scroll list of the summary: rows 21 pixels apart from (listX, listY),
// inset 9 pixels on the left.
package com.cobblemon.mod.common.client.gui.summary.widgets.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;

public abstract class SummaryScrollList<T extends AbstractSelectionList.Entry<T>> extends AbstractSelectionList<T> {
    private final int listX;
    private final int listY;

    protected SummaryScrollList(int listX, int listY, int width, int height, int slotHeight) {
        super(Minecraft.getInstance(), width, height, listY, slotHeight);
        this.listX = listX;
        this.listY = listY;
        setX(listX);
    }

    @Override
    public int getRowLeft() {
        return listX + 9;
    }

    @Override
    public int getRowWidth() {
        return width - 9;
    }

    @Override
    protected int getRowTop(int index) {
        return listY + index * itemHeight - (int) getScrollAmount();
    }

    @Override
    protected int getEntryHeight() {
        return itemHeight - 3;
    }

    @Override
    protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float partialTicks) {
        context.fill(listX, listY, listX + width, listY + height, 0xFF1C1C2C);
        super.renderWidget(context, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
