/*
 * Builds a settings screen that lists three on/off options from the shared PartyExtrasConfig and
 * writes changes back through getter and setter lambdas. init creates a scrolling list between a
 * header band and a footer band, adds one entry per option, and adds a Done button that saves and
 * returns to the parent screen. Closing through onClose does the same. Each entry creates its
 * button on its first render and repositions it on later renders, so the button takes no input,
 * tooltip or narration until the list has been drawn once. Mouse events go to the list first and
 * fall back to the base screen.
 */
package party.extras.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import party.extras.config.PartyExtrasConfig;

public class PartyExtrasConfigScreen extends Screen {
    /**
     * Screen restored by both the Done button and onClose.
     */
    private final Screen parent;
    /**
     * Recreated on every init, such as after a resize, so labels always read the current config
     * values.
     */
    private OptionsList optionsList;

    // Constants for sizing
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical pitch of one list row; the 20-pixel button leaves 5 pixels of gap.
     */
    private static final int ITEM_HEIGHT = 25;
    /**
     * Top band kept clear for the title; the list starts at this y.
     */
    private static final int HEADER_HEIGHT = 32;
    /**
     * Bottom band kept clear for the Done button, drawn at height - 27.
     */
    private static final int FOOTER_HEIGHT = 32;

    public PartyExtrasConfigScreen(Screen parent) {
        super(Component.literal("Party Extras Config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();

        // Create and add options list
        optionsList = new OptionsList(minecraft, width, height, HEADER_HEIGHT, height - FOOTER_HEIGHT, ITEM_HEIGHT);

        // Add toggle options (getter, setter)
        PartyExtrasConfig config = PartyExtrasConfig.get();

        // The lambdas capture the config instance fetched above, so toggles change it in memory
        // and reach disk only through save.
        optionsList.addOption(
                "Show Level-Up Moves",
                "Show future level-up moves in the move swap screen",
                () -> config.showLevelUpMoves,
                (val) -> config.showLevelUpMoves = val
        );

        optionsList.addOption(
                "Show Egg Moves",
                "Show egg moves in the move swap screen",
                () -> config.showEggMoves,
                (val) -> config.showEggMoves = val
        );

        optionsList.addOption(
                "Show TM Moves",
                "Show TM and tutor moves in the move swap screen",
                () -> config.showTMMoves,
                (val) -> config.showTMMoves = val
        );

        // Registered for input and focus only, not as a renderable, so render draws it itself
        // after the base screen and before the tooltip.
        addWidget(optionsList);

        // Add Done button at bottom
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            // Saves before switching screens so the toggled values persist.
            PartyExtrasConfig.save();
            minecraft.setScreen(parent);
        }).bounds(width / 2 - 100, height - 27, 200, BUTTON_HEIGHT).build());
    }

    /**
     * Replaces the default background with a flat fill; alpha 0xD0 leaves the world faintly
     * visible.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Render semi-transparent dark background
        graphics.fill(0, 0, width, height, 0xD0101010);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The base call draws the background and the Done button; the list, title and tooltip
        // follow, so the tooltip ends up on top.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Render options list
        optionsList.render(graphics, mouseX, mouseY, partialTick);

        // Render title
        graphics.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);

        // Render tooltips
        optionsList.renderTooltip(graphics, font, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The list gets the click first; when it handles it, returning true stops the base screen
        // from processing the same click.
        if (optionsList.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (optionsList.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (optionsList.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling is offered to the list first so the wheel moves the rows.
        if (optionsList.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Escape path; it mirrors the Done button so changes are saved either way.
     */
    @Override
    public void onClose() {
        // Save config when screen closes
        PartyExtrasConfig.save();
        minecraft.setScreen(parent);
    }

    /**
     * Primitive boolean accessor pair that binds each entry to one config field without boxing.
     */
    @FunctionalInterface
    interface BooleanSupplier {
        boolean get();
    }

    @FunctionalInterface
    interface BooleanConsumer {
        void accept(boolean value);
    }

    // Custom options list container
    private class OptionsList extends ContainerObjectSelectionList<OptionsList.OptionEntry> {
        /**
         * Separate copy of the entries, iterated by renderTooltip to find the hovered button.
         */
        private final List<OptionEntry> entries = new ArrayList<>();

        /**
         * Converts the top/bottom bounds to a height: with screen height 240, top 32 and bottom
         * 208 give a list 176 pixels tall starting at y 32.
         */
        public OptionsList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
            super(mc, width, bottom - top, top, itemHeight);
        }

        public void addOption(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter) {
            OptionEntry entry = new OptionEntry(name, tooltip, getter, setter);
            entries.add(entry);  // Tracked for tooltip rendering
            addEntry(entry);
        }

        @Override
        public int getRowWidth() {
            // Rows are capped at 310 pixels and keep 20 pixels of margin per side; a 300-wide
            // screen gives 260.
            return Math.min(310, width - 40);
        }

        @Override
        protected int getScrollbarPosition() {
            // Places the scrollbar 4 pixels right of the centred rows: width 400 and row width 310
            // give 200 + 155 + 4 = 359.
            return width / 2 + getRowWidth() / 2 + 4;
        }

        public void renderTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
            // Render tooltips for hovered entries
            for (OptionEntry entry : entries) {
                // Only the first hovered button shows its tooltip; entries not yet rendered have
                // no button and are skipped.
                if (entry.button != null && entry.button.isHovered()) {
                    graphics.renderTooltip(font, Component.literal(entry.tooltip), mouseX, mouseY);
                    break;
                }
            }
        }

        private class OptionEntry extends ContainerObjectSelectionList.Entry<OptionEntry> {
            protected final String name;
            protected final String tooltip;
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            protected Button button;

            public OptionEntry(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter) {
                this.name = name;
                this.tooltip = tooltip;
                this.getter = getter;
                this.setter = setter;
            }

            /**
             * The label reads the live value, giving for example "Show Egg Moves: ON".
             */
            private Component getButtonText() {
                boolean enabled = getter.get();
                String status = enabled ? "ON" : "OFF";
                return Component.literal(name + ": " + status);
            }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                             int mouseX, int mouseY, boolean hovering, float partialTick) {
                // The button is built on the first render because only then are the row's left,
                // top and width known.
                if (button == null) {
                    button = Button.builder(getButtonText(), (btn) -> {
                        // Flips the value read from the config rather than a cached copy, then
                        // refreshes the label so the text matches the new state.
                        boolean newValue = !getter.get();
                        setter.accept(newValue);
                        btn.setMessage(getButtonText());
                    }).bounds(left, top, width, BUTTON_HEIGHT).build();
                } else {
                    // Rows shift as the list scrolls, so the position and width are updated every
                    // frame; the height stays BUTTON_HEIGHT.
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(width);
                }

                button.render(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // Empty until the first render creates the button, so the list routes no events to
                // the entry before then.
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Forwards the click only when the pointer is over the button; otherwise it
                // returns false so the list treats the click as unhandled.
                if (this.button != null && this.button.isMouseOver(mouseX, mouseY)) {
                    return this.button.mouseClicked(mouseX, mouseY, button);
                }
                return false;
            }
        }
    }
}
