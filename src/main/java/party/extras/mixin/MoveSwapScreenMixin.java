/*
 * Draws extra chrome on Cobblemon's scrolling summary lists, acting only when the list is a
 * MoveSwapScreen. At the end of each list render it overlays a header band above the first entry
 * of every category the tracker reports, aligned with the current scroll offset. It then closes
 * the type filter dropdown, clears its stored bounds, and draws the move tooltip that a hovered
 * slot deferred into MoveTooltipHelper, so the tooltip lands above every entry. Categories, filter
 * options, the selected type and the dropdown bounds all live in the static
 * MoveSwapCategoryTracker, which the slot mixin also uses. The filter helpers rebuild button
 * geometry from the same constants, so drawing and hit testing agree.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import party.extras.client.MoveSwapFilterAccess;
import party.extras.cobblemon.client.MoveSwapCategoryTracker;
import party.extras.cobblemon.client.tooltip.MoveTooltipHelper;

/**
 * Mixin to add category headers to the move swap screen.
 * Positions headers to span the containing border without affecting the table itself.
 * Also contains type filter dropdown rendering and click handling.
 * 
 * Injections use require = 0, so they are optional.
 */
@Mixin(value = SummaryScrollList.class, remap = false)
public abstract class MoveSwapScreenMixin {

    /**
     * Top-left corner of the list area in screen pixels, the origin for every header, button and
     * dropdown position here.
     */
    @Shadow
    @Final
    private int listX;

    @Shadow
    @Final
    private int listY;

    // Layout constants
    private static final int SLOT_HEIGHT = 18;
    /**
     * Together with SLOT_HEIGHT this gives the 21-pixel stride from one list entry to the next.
     */
    private static final int SLOT_SPACING = 3;
    private static final int HEADER_HEIGHT = 8;
    private static final int LIST_WIDTH = 91;  // Width of the move table
    private static final int FILTER_BUTTON_HEIGHT = 10;
    private static final int FILTER_ITEM_HEIGHT = 9;
    private static final int FILTER_Y_OFFSET = -10; // tuck slightly above the list
    private static final boolean FILTER_ENABLED = false;

    @Inject(method = "renderWidget(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At("RETURN"), remap = true, require = 0)
    private void onRenderWidget(GuiGraphics context, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Only apply to MoveSwapScreen
        if (!((Object) this instanceof MoveSwapScreen)) {
            // The mixin targets the base SummaryScrollList, so any other summary list returns here
            // untouched.
            return;
        }
        
        // Category headers only while the tracker is active
        if (MoveSwapCategoryTracker.isActive()) {
            renderCategoryHeaders(context);
        }

        // Reset filter state each render
        MoveSwapCategoryTracker.setFilterOpen(false);
        // This runs every frame after the headers, so once the list has drawn, the dropdown is
        // closed and no bounds remain recorded in the tracker.
        MoveSwapCategoryTracker.clearDropdownBounds();
        
        // Render deferred move tooltip
        MoveTooltipHelper.renderDeferredTooltip(context);
    }

    /**
     * Render category headers with colored backgrounds that span just the border width.
     * Uses the list's scroll amount for vertical alignment.
     */
    private void renderCategoryHeaders(GuiGraphics context) {
        List<MoveSwapCategoryTracker.CategoryInfo> categories = MoveSwapCategoryTracker.getCategories();
        // With no categories there is nothing to draw, and the scroll lookup is skipped.
        if (categories.isEmpty()) {
            return;
        }

        try {
            // Get the scroll amount for offset calculation
            SummaryScrollList<?> screen = (SummaryScrollList<?>) (Object) this;
            // Scroll offset in pixels, subtracted so the headers move with the entries.
            double scrollAmount = screen.getScrollAmount();

            PoseStack pose = context.pose();

            // Render each category header - use top-left coordinate system with slight gray background
            for (MoveSwapCategoryTracker.CategoryInfo category : categories) {
                int entryHeight = SLOT_HEIGHT + SLOT_SPACING; // 21 pixels per slot
                // Worked example: listY 50, startIndex 3 and scroll 10 give 50 + 63 - 10 = 103, so
                // the header starts at 103 - 8 - 2 = 93, just above that entry.
                int entryTop = listY + (category.startIndex * entryHeight) - (int)scrollAmount;

                // Position header just above the category's first entry
                int headerY = entryTop - HEADER_HEIGHT - 2;
                // A header is kept while its top lies between HEADER_HEIGHT above listY and 120 px
                // below it; with listY 50 that range is 42 to 169, so 93 is drawn.
                int headerX = listX;

                // Only render if header is visible in the scroll area
                if (headerY >= listY - HEADER_HEIGHT && headerY < listY + 120) {
                    // Dark background to match separators
                    context.fill(headerX, headerY, headerX + LIST_WIDTH, headerY + HEADER_HEIGHT, 0x90000000);

                    // Light border to match separators
                    context.fill(headerX, headerY, headerX + LIST_WIDTH, headerY + 1, 0x40FFFFFF);
                    context.fill(headerX, headerY + HEADER_HEIGHT - 1, headerX + LIST_WIDTH, headerY + HEADER_HEIGHT, 0x60000000);

                    // Colored accent on left side (3 pixels wide)
                    context.fill(headerX, headerY + 1, headerX + 3, headerY + HEADER_HEIGHT - 1, 0xFF000000 | category.color);

                    // Slightly lighter accent gradient
                    context.fill(headerX + 3, headerY + 1, headerX + 4, headerY + HEADER_HEIGHT - 1, (category.color & 0x00FFFFFF) | 0x60000000);

                    // The text is pushed forward 200 units in depth and drawn at 85% size;
                    // coordinates are divided by 0.85 so they land on the intended pixels after
                    // scaling, e.g. headerX + 6 = 106 becomes 124, which scales back to about 105.
                    pose.pushPose();
                    pose.translate(0, 0, 200);
                    pose.scale(0.85f, 0.85f, 1.0f);
                    context.drawString(
                        Minecraft.getInstance().font,
                        Component.literal(category.name.toUpperCase()),
                        (int)((headerX + 6) / 0.85f),
                        (int)((headerY + 1) / 0.85f),
                        0xFFFFFFFF,
                        true
                    );
                    pose.popPose();
                }
            }
        } catch (Exception ignored) {
            // Ignore all rendering errors
        }
    }

    /**
     * Draws the "Type: ..." button with its bottom on the list's top line and its right edge 16 px
     * past the list's right edge: with listX 100 and width 59, buttonX is 100 + 91 - 59 + 16 = 148
     * and the button ends at 207. An open filter draws the dropdown 2 px below the button; a
     * closed one clears the stored bounds.
     */
    private void renderFilterControl(GuiGraphics context, int mouseX, int mouseY) {
        if (!((Object) this instanceof MoveSwapScreen)) {
            return;
        }

        String label = "Type: " + MoveSwapCategoryTracker.getSelectedTypeLabel();
        int buttonWidth = getFilterButtonWidth(label);
        int buttonX = listX + LIST_WIDTH - buttonWidth + 16; // 16px right offset
        int buttonY = listY + FILTER_Y_OFFSET;

        boolean hovered = isMouseOver(mouseX, mouseY, buttonX, buttonY, buttonWidth, FILTER_BUTTON_HEIGHT);
        int bgColor = hovered ? 0xDD665522 : 0xCC554411;
        int borderColor = hovered ? 0xFFE0B36A : 0xFFB98C4A;

        context.fill(buttonX, buttonY, buttonX + buttonWidth, buttonY + FILTER_BUTTON_HEIGHT, bgColor);
        context.fill(buttonX, buttonY, buttonX + buttonWidth, buttonY + 1, borderColor);
        context.fill(buttonX, buttonY + FILTER_BUTTON_HEIGHT - 1, buttonX + buttonWidth, buttonY + FILTER_BUTTON_HEIGHT, borderColor);
        context.fill(buttonX, buttonY, buttonX + 1, buttonY + FILTER_BUTTON_HEIGHT, borderColor);
        context.fill(buttonX + buttonWidth - 1, buttonY, buttonX + buttonWidth, buttonY + FILTER_BUTTON_HEIGHT, borderColor);

        PoseStack pose = context.pose();
        pose.pushPose();
        pose.scale(0.7f, 0.7f, 1.0f);
        // The label width is measured at 0.7 scale so centring happens in screen pixels before
        // dividing back into scaled space; textHeight 5 approximates the scaled glyph height,
        // giving a 2 px top offset in the 10 px button.
        int textWidth = (int)(Minecraft.getInstance().font.width(label) * 0.7f);
        int textHeight = 5;
        int textX = buttonX + (buttonWidth - textWidth) / 2;
        int textY = buttonY + (FILTER_BUTTON_HEIGHT - textHeight) / 2;
        context.drawString(
            Minecraft.getInstance().font,
            Component.literal(label),
            (int)(textX / 0.7f),
            (int)(textY / 0.7f),
            0xFFFFFF,
            true
        );
        pose.popPose();

        if (MoveSwapCategoryTracker.isFilterOpen()) {
            renderFilterDropdown(context, mouseX, mouseY, buttonX, buttonY + FILTER_BUTTON_HEIGHT + 2, buttonWidth);
        } else {
            MoveSwapCategoryTracker.clearDropdownBounds();
        }
    }

    /**
     * Draws one 9 px row per type option from (startX, startY). It records the box in the tracker
     * before drawing, so hover and click checks use the same rectangle that is drawn. An empty
     * option list gives a zero-height box.
     */
    private void renderFilterDropdown(GuiGraphics context, int mouseX, int mouseY, int startX, int startY, int dropdownWidth) {
        List<String> options = MoveSwapCategoryTracker.getTypeFilters();
        int dropdownHeight = options.size() * FILTER_ITEM_HEIGHT;
        MoveSwapCategoryTracker.setDropdownBounds(startX, startY, dropdownWidth, dropdownHeight);
        PoseStack pose = context.pose();
        pose.pushPose();
        pose.translate(0, 0, 300); // render above widget content to avoid being hidden

        context.fill(startX, startY, startX + dropdownWidth, startY + dropdownHeight, 0xCC332200);
        context.fill(startX, startY, startX + dropdownWidth, startY + 1, 0xFFD7AA6A);
        context.fill(startX, startY + dropdownHeight - 1, startX + dropdownWidth, startY + dropdownHeight, 0xFF8A5A2A);

        for (int i = 0; i < options.size(); i++) {
            int itemY = startY + i * FILTER_ITEM_HEIGHT;
            boolean hovered = isMouseOver(mouseX, mouseY, startX, itemY, dropdownWidth, FILTER_ITEM_HEIGHT);
            if (hovered) {
                context.fill(startX, itemY, startX + dropdownWidth, itemY + FILTER_ITEM_HEIGHT, 0x50332100);
            }
            // "all" in any letter case shows as "All"; other options only get their first letter
            // upper-cased.
            String label = "all".equalsIgnoreCase(options.get(i)) ? "All" : capitalize(options.get(i));
            pose.pushPose();
            pose.scale(0.7f, 0.7f, 1.0f);
            context.drawString(
                Minecraft.getInstance().font,
                Component.literal(label),
                (int)((startX + 3) / 0.7f),
                (int)((itemY + 1) / 0.7f),
                0xFFFFFFFF,
                false
            );
            // Each row pushes and pops its own scale inside the outer depth push, so scaling never
            // builds up across rows.
            pose.popPose();
        }
        pose.popPose();
    }

    @Inject(method = "mouseClicked(DDI)Z", at = @At("HEAD"), cancellable = true, remap = true, require = 0)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof MoveSwapScreen)) {
            return;
        }

        return;
    }

    /**
     * Handle clicks on the type filter button and its dropdown, refreshing the move list
     * after a type is selected.
     */
    private boolean handleFilterClick(int mouseX, int mouseY, int button) {
        // Only the primary (left) button is handled; any other button returns false so the click
        // passes on.
        if (button != 0) {
            return false;
        }

        String label = "Type: " + MoveSwapCategoryTracker.getSelectedTypeLabel();
        int buttonWidth = getFilterButtonWidth(label);
        int buttonX = listX + LIST_WIDTH - buttonWidth + 16; // match render offset
        // This geometry must match renderFilterControl exactly, or clicks would miss the drawn
        // button.
        int buttonY = listY + FILTER_Y_OFFSET;

        if (isMouseOver(mouseX, mouseY, buttonX, buttonY, buttonWidth, FILTER_BUTTON_HEIGHT)) {
            MoveSwapCategoryTracker.toggleFilterOpen();
            return true;
        }

        // If dropdown open, check option clicks
        if (MoveSwapCategoryTracker.isFilterOpen()) {
            int dropdownX = buttonX;
            int dropdownY = buttonY + FILTER_BUTTON_HEIGHT + 2;
            List<String> options = MoveSwapCategoryTracker.getTypeFilters();
            int dropdownHeight = options.size() * FILTER_ITEM_HEIGHT;

            for (int i = 0; i < options.size(); i++) {
                int itemY = dropdownY + i * FILTER_ITEM_HEIGHT;
                // Both edges count as inside, so a point on the line between two rows matches the
                // upper row first.
                if (isMouseOver(mouseX, mouseY, dropdownX, itemY, buttonWidth, FILTER_ITEM_HEIGHT)) {
                    MoveSwapCategoryTracker.setSelectedType(options.get(i));
                    MoveSwapCategoryTracker.setFilterOpen(false);
                    refreshMoveList();
                    return true;
                }
            }

            // Clicked inside dropdown but not an item: consume click to avoid passing through
            if (isMouseOver(mouseX, mouseY, dropdownX, dropdownY, buttonWidth, dropdownHeight)) {
                return true;
            }

            // Clicked outside dropdown: close
            MoveSwapCategoryTracker.setFilterOpen(false);
        }

        // Reached when the click hit neither the button nor the dropdown; after closing an open
        // dropdown it still returns false, so the list handles the click as usual.
        return false;
    }

    /**
     * Force move list to rebuild through the MoveSwapFilterAccess interface.
     */
    private void refreshMoveList() {
        // Does nothing when this list does not implement MoveSwapFilterAccess.
        if ((Object) this instanceof MoveSwapFilterAccess access) {
            access.partyExtras$refreshEntries();
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Both bounds are inclusive, so the hit box is one pixel wider and taller than width and
        // height.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    private String capitalize(String value) {
        // Null or empty input yields an empty string; only the first character changes, so "fire"
        // becomes "Fire".
        if (value == null || value.isEmpty()) return "";
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    private int getFilterButtonWidth(String label) {
        // The width fits the widest of the current label and every option label, each at 0.7
        // scale, so the dropdown, which reuses this width, fits all entries.
        int labelWidth = (int)(Minecraft.getInstance().font.width(label) * 0.7f);
        int widest = labelWidth;
        for (String option : MoveSwapCategoryTracker.getTypeFilters()) {
            String optionLabel = "all".equalsIgnoreCase(option) ? "All" : capitalize(option);
            int optionWidth = (int)(Minecraft.getInstance().font.width(optionLabel) * 0.7f);
            if (optionWidth > widest) {
                widest = optionWidth;
            }
        }
        // For example, a 49 px label with shorter options gives 59, while very short labels still
        // get 32.
        return Math.max(32, widest + 10); // widest label plus padding, at least 32
    }
}
