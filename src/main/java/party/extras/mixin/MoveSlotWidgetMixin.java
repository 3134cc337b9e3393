/*
 * Adds a hover tooltip to Cobblemon's summary move slot widget. After the widget finishes drawing,
 * a hovered slot that holds a move builds tooltip lines from the move template, current and max PP
 * and the owning Pokémon. It then hands them to the custom renderer along with the move's
 * elemental type, its damage category and the type's hue as the tint. Any exception is swallowed,
 * so a tooltip failure never aborts the rest of the frame.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSlotWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.CustomTooltipRenderer;
import party.extras.cobblemon.client.tooltip.MoveTooltipBuilder;

/**
 * Mixin to add tooltip rendering to MoveSlotWidget with type/category icons.
 */
@Mixin(value = MoveSlotWidget.class, remap = false)
public abstract class MoveSlotWidgetMixin extends SoundlessWidget {

    /**
     * The widget's move, read through the shadow; the render hook checks it for null before use.
     */
    @Shadow
    @Final
    private Move move;

    /**
     * Owning Pokémon, passed unchanged to the tooltip builder.
     */
    @Shadow
    @Final
    private Pokemon pokemon;

    /**
     * Exists only so the class compiles against SoundlessWidget's constructor; a mixin class is
     * never instantiated on its own.
     */
    protected MoveSlotWidgetMixin(int pX, int pY, int pWidth, int pHeight, Component message) {
        super(pX, pY, pWidth, pHeight, message);
    }

    /**
     * Injected at RETURN so the tooltip is drawn after the widget's own contents and sits on top
     * of them; remap = true lets the vanilla renderWidget name resolve even though the mixin as a
     * whole is unmapped.
     */
    @Inject(method = "renderWidget(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At("RETURN"), remap = true)
    private void onRenderEnd(GuiGraphics context, int pMouseX, int pMouseY, float pPartialTicks, CallbackInfo ci) {
        // Everything below is wrapped so an error in tooltip building or drawing is dropped for
        // this frame instead of propagating out of the widget's render.
        try {
            // Only render tooltip if we're hovered and have a valid move
            if (this.isHovered && this.move != null) {
                MoveTemplate moveTemplate = this.move.getTemplate();
                if (moveTemplate != null) {
                    // Build the tooltip
                    List<Component> tooltip = MoveTooltipBuilder.buildTooltip(
                        moveTemplate,
                        this.move.getCurrentPp(),
                        this.move.getMaxPp(),
                        this.pokemon
                    );

                    // An empty line list means there is nothing to show, so neither the box nor
                    // the icons are drawn.
                    if (!tooltip.isEmpty()) {
                        ElementalType moveType = moveTemplate.getElementalType();
                        DamageCategory moveCategory = moveTemplate.getDamageCategory();
                        // The type's hue is used as the tooltip's accent colour.
                        int typeColor = moveType.getHue();

                        // Render the tooltip at the current mouse position with type/category icons
                        CustomTooltipRenderer.renderMoveTooltipWithIcons(
                            context,
                            tooltip,
                            pMouseX,
                            pMouseY,
                            typeColor,
                            moveType,
                            moveCategory
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Safe guard against any rendering errors
        }
    }
}
