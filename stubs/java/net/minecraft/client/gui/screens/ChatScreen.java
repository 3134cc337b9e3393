// Stand-in for the game's chat screen: only its type is looked at here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /**
     * Takes no initial text, unlike the game's constructor.
     */
    public ChatScreen() {
        super(Component.literal("Chat"));
    }
}
