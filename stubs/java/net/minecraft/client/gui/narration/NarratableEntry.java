// Stand-in for the game's narration marker; nothing is narrated here.
package net.minecraft.client.gui.narration;

/**
 * Has no members here, unlike the game's interface.
 */
public interface NarratableEntry {
}
