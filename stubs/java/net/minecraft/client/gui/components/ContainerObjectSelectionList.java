// Stand-in for the game's list whose rows hold widgets; a row passes clicks to its widgets.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractSelectionList<E> {
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E> {
        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Stops at the first child that takes the click but, unlike the game, gives that child
            // no focus and starts no drag.
            for (GuiEventListener child : children()) {
                if (child.mouseClicked(mouseX, mouseY, button)) return true;
            }
            return false;
        }
    }
}
