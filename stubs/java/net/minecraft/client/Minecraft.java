// Stand-in for the game client: its font, window, options and the screen being shown.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

/**
 * The window stays 427 by 240 GUI pixels, and setScreen calls removed on the old screen before
 * init on the new one.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options = new Options();
    public Screen screen;
    private final Window window = new Window(427, 240);
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
