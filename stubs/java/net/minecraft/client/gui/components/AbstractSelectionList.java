// Stand-in for the game's scrolling list: rows of one height, drawn while inside the list, clicked
// and scrolled by the mouse.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    protected void clearEntries() {
        children.clear();
        scrollAmount = 0;
    }

    public List<E> children() {
        return children;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected int getEntryHeight() {
        return itemHeight - 4;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    public double getScrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double amount) {
        int max = Math.max(0, children.size() * itemHeight - height + 4);
        scrollAmount = Math.max(0, Math.min(max, amount));
    }

    private boolean rowVisible(int index) {
        int top = getRowTop(index);
        return top >= getY() && top + itemHeight <= getY() + height;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < children.size(); i++) {
            // Rows not wholly inside the list are skipped here, so a row cut by the top or bottom
            // edge is neither drawn nor clickable, whereas the game draws such rows clipped to the
            // list.
            if (!rowVisible(i)) continue;
            int top = getRowTop(i);
            int left = getRowLeft();
            boolean hovered = mouseX >= left && mouseX < left + getRowWidth() && mouseY >= top && mouseY < top + itemHeight;
            children.get(i).render(graphics, i, top, left, getRowWidth(), getEntryHeight(), mouseX, mouseY, hovered, partialTick);
        }
    }

    protected E getEntryAtPosition(double mouseX, double mouseY) {
        if (mouseX < getRowLeft() || mouseX >= getRowLeft() + getRowWidth()) return null;
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (rowVisible(i) && mouseY >= top && mouseY < top + itemHeight) return children.get(i);
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = getEntryAtPosition(mouseX, mouseY);
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        // Each scroll notch moves one whole row here, where the game moves half a row.
        setScrollAmount(scrollAmount - scrollY * itemHeight);
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);
    }
}
