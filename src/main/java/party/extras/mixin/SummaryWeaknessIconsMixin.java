package party.extras.mixin;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.gui.PokemonWeaknessHelper;

/**
 * Adds colored type weakness icons (x4 and x2 threats) for the selected Pokemon
 * to the Pokemon Summary screen.
 *
 * Layout: one line near the bottom-left of the panel, quadruple weaknesses first then double.
 */
@Mixin(value = Summary.class, remap = false)
public abstract class SummaryWeaknessIconsMixin extends Screen {

    @Shadow protected Pokemon selectedPokemon;

    // Summary texture dimensions
    @Unique private static final int BASE_WIDTH = 331;
    @Unique private static final int BASE_HEIGHT = 161;

    // Small type icon texture
    @Unique private static final ResourceLocation TYPES_SMALL = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types_small.png");

    protected SummaryWeaknessIconsMixin(Component title) {
        super(title);
    }

    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("RETURN"), remap = true)
    private void renderWeaknessIcons(GuiGraphics graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Nothing to analyze until Summary has a Pokemon selected.
        if (selectedPokemon == null) return;

        try {
            int baseX = (this.width - BASE_WIDTH) / 2;
            int baseY = (this.height - BASE_HEIGHT) / 2;

            PokemonWeaknessHelper.WeaknessResult weaknesses = PokemonWeaknessHelper.getWeaknessesCategorized(selectedPokemon);

            // A Pokemon with no x2 or x4 weaknesses draws nothing at all.
            if (weaknesses.x2Weaknesses.isEmpty() && weaknesses.x4Weaknesses.isEmpty()) return;

            int startX = baseX + 6;
            // y 150 sits under the button row, which starts at baseY + 139 and is 12 tall.
            int startY = baseY + 150;

            // Icons may start up to this x, so the last icon can reach about maxX + 9.
            int maxX = baseX + 70; // Stay within main panel

            Font font = Minecraft.getInstance().font;
            int iconSpacing = 10; // Spacing between icons (icon size * 0.5 scale = ~9px)

            // Draw x4 weaknesses first, at most three
            int currentX = startX;
            if (!weaknesses.x4Weaknesses.isEmpty()) {
                // The section code colours the label dark red, overriding the white colour
                // argument; the width is measured without the code since it takes no space.
                graphics.drawString(font, "§4x4:", currentX, startY, 0xFFFFFF, true);
                currentX += font.width("x4:") + 1;

                int count = 0;
                for (ElementalType type : weaknesses.x4Weaknesses) {
                    // Caps the x4 row at three icons so the x2 row keeps room on the same line.
                    if (count >= 3 || currentX > maxX) break;
                    renderSmallTypeIcon(graphics, currentX, startY - 1, type);
                    currentX += iconSpacing;
                    count++;
                }
                currentX += 2; // Small gap after section
            }

            // Draw x2 weaknesses after, on the same line if there is space
            if (!weaknesses.x2Weaknesses.isEmpty() && currentX < maxX) {
                graphics.drawString(font, "§cx2:", currentX, startY, 0xFFFFFF, true);
                currentX += font.width("x2:") + 1;

                for (ElementalType type : weaknesses.x2Weaknesses) {
                    if (currentX > maxX) break;
                    renderSmallTypeIcon(graphics, currentX, startY - 1, type);
                    currentX += iconSpacing;
                }
            }

        } catch (Exception e) {
            // Silently fail
        }
    }

    @Unique
    private void renderSmallTypeIcon(GuiGraphics graphics, int x, int y, ElementalType type) {
        try {
            // Icons in types_small.png are 18x18 each
            int iconSize = 18;
            float scale = 0.5f; // Scale to 9x9 for compactness

            // Each type's column in the strip is its texture multiplier times 18 pixels, so
            // multiplier 3 starts at u = 54.
            int iconU = iconSize * type.getTextureXMultiplier();
            int iconV = 0;

            PoseStack pose = graphics.pose();
            pose.pushPose();
            // Scaling halves everything drawn until popPose, so positions are doubled below to
            // land at the unscaled x, y.
            pose.scale(scale, scale, 1.0f);

            // Translate to the position in the scaled coordinate system
            float scaledX = x / scale;
            float scaledY = y / scale;

            // The sheet is declared as 18 icons of 18 pixels wide and one icon tall.
            graphics.blit(TYPES_SMALL, (int) scaledX, (int) scaledY, iconU, iconV,
                    iconSize, iconSize, iconSize * 18, iconSize);

            // Must pair with pushPose, or the half scale leaks into everything drawn after.
            pose.popPose();

        } catch (Exception e) {
            // Silently fail
        }
    }
}
