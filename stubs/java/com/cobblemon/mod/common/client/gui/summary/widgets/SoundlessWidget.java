// Stand-in for the base mod's widget base class of the summary (plays no click sound).
package com.cobblemon.mod.common.client.gui.summary.widgets;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Clicks still play the button sound here, unlike Cobblemon's widget, which overrides
 * playDownSound to stay silent.
 */
public abstract class SoundlessWidget extends AbstractWidget {
    public SoundlessWidget(int pX, int pY, int pWidth, int pHeight, Component message) {
        super(pX, pY, pWidth, pHeight, message);
    }
}
