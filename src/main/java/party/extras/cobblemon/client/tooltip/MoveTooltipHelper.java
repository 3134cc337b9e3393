/*
 * Holds one pending move tooltip in static state so that it can be drawn later in the render pass.
 * The hover code records the move, the mouse position and a side preference. renderDeferredTooltip
 * then builds the lines, passes them with the move's type colour and category to the custom
 * renderer, and always clears the pending move afterwards.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import party.extras.cobblemon.client.CustomTooltipRenderer;

public class MoveTooltipHelper {
    /**
     * A null value means nothing is pending. The position and preferLeft fields are read only
     * while a move is set, so clearHoveredMove leaves them untouched.
     */
    private static MoveTemplate hoveredMove = null;
    private static int hoveredMouseX = 0;
    private static int hoveredMouseY = 0;
    private static boolean hoveredPreferLeft = false;

    public static void setHoveredMove(MoveTemplate move, int mouseX, int mouseY, boolean preferLeft) {
        hoveredMove = move;
        hoveredMouseX = mouseX;
        hoveredMouseY = mouseY;
        hoveredPreferLeft = preferLeft;
    }

    public static void clearHoveredMove() {
        hoveredMove = null;
    }

    public static void renderDeferredTooltip(GuiGraphics context) {
        // Because the finally block clears the move, a tooltip is drawn once per setHoveredMove
        // call and is not drawn again until the next hover is recorded.
        if (hoveredMove == null) return;

        try {
            MoveTemplate moveTemplate = hoveredMove;
            int mouseX = hoveredMouseX;
            int mouseY = hoveredMouseY;
            boolean preferLeft = hoveredPreferLeft;

            // Build tooltip lines for the hovered move
            List<Component> tooltip = MoveTooltipBuilder.buildTooltip(moveTemplate, 0, 0, null);
            if (!tooltip.isEmpty()) {
                // Get move info for category icons
                ElementalType moveType = moveTemplate.getElementalType();
                DamageCategory moveCategory = moveTemplate.getDamageCategory();

                // The elemental type's hue serves as the tooltip accent colour, and the type and
                // category are also passed along for the icons.
                int typeColor = moveType.getHue();

                // Render with icons
                CustomTooltipRenderer.renderMoveTooltipWithIcons(
                        context, tooltip, mouseX, mouseY, typeColor, moveType, moveCategory, preferLeft
                );
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            // The move is cleared even when building or rendering throws, so a failing move does
            // not retry on every later call.
            hoveredMove = null;
        }
    }
}
