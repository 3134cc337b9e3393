package party.extras.mixin;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.info.InfoWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.AbilityRenderContext;
import party.extras.cobblemon.client.LearnsetLoader;

@Mixin(value = InfoWidget.class, remap = false)
public abstract class InfoWidgetMixin extends SoundlessWidget {
    @Shadow
    @Final
    private Pokemon pokemon;

    protected InfoWidgetMixin(int pX, int pY, int pWidth, int pHeight, Component message) {
        super(pX, pY, pWidth, pHeight, message);
    }

    /**
     * These caches are per widget instance and fill once. A value that resolved to null is
     * computed again on the next frame.
     */
    @Unique
    private Boolean cachedIsHidden = null;
    @Unique
    private String cachedAbilityName = null;
    @Unique
    private String cachedNatureName = null;
    @Unique
    private String cachedOTName = null;
    @Unique
    private String cachedSpeciesName = null;
    @Unique
    private Integer cachedPrimaryTypeColor = null;
    @Unique
    private String cachedDexNumber = null;

    @Inject(method = "renderWidget(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At("HEAD"), remap = true)
    private void onRenderStart(GuiGraphics context, int pMouseX, int pMouseY, float pPartialTicks, CallbackInfo ci) {
        try {
            // Mark that we're in the InfoWidget rendering context
            AbilityRenderContext.pushInfoWidgetRender();

            // Cache hidden ability status and ability name if not already done
            if (cachedIsHidden == null || cachedAbilityName == null) {
                cachedIsHidden = checkIfHiddenAbility();
                if (pokemon != null && pokemon.getAbility() != null) {
                    cachedAbilityName = Component.translatable(pokemon.getAbility().getDisplayName()).getString();
                }
            }

            // Cache nature name
            if (cachedNatureName == null && pokemon != null && pokemon.getNature() != null) {
                cachedNatureName = Component.translatable(pokemon.getNature().getDisplayName()).getString();
            }

            // Cache O.T. (original trainer) name
            if (cachedOTName == null && pokemon != null) {
                String otName = pokemon.getOriginalTrainerName();
                if (otName != null && !otName.isEmpty()) {
                    cachedOTName = otName;
                } else {
                    // Fallback: show a shortened form of the trainer's UUID
                    if (pokemon.getOriginalTrainer() != null) {
                        // substring(0, 15) requires the text to be at least 15 characters long. A
                        // shorter value throws, and that skips the rest of this setup for the
                        // frame.
                        cachedOTName = pokemon.getOriginalTrainer().toString().substring(0, 15) + "...";
                    }
                }
            }

            // Cache species name and primary type color
            if ((cachedSpeciesName == null || cachedPrimaryTypeColor == null) && pokemon != null && pokemon.getSpecies() != null) {
                cachedSpeciesName = pokemon.getSpecies().getTranslatedName().getString();
                // The species name and type color are both refreshed whenever either one is
                // missing.
                cachedPrimaryTypeColor = pokemon.getPrimaryType().getHue();
            }

            // Cache Dex number as 4-digit zero-padded string
            if (cachedDexNumber == null && pokemon != null && pokemon.getSpecies() != null) {
                // Use zero-padded 4-digit format like "0006" for Charizard
                cachedDexNumber = String.format("%04d", pokemon.getSpecies().getNationalPokedexNumber());
            }

            // Set the ability context for the duration of this render
            AbilityRenderContext.setAbility(cachedAbilityName, cachedIsHidden);

            // Set the nature context for the duration of this render
            AbilityRenderContext.setNature(cachedNatureName);

            // Set the O.T. name context for the duration of this render
            AbilityRenderContext.setOT(cachedOTName);

            // Set the species and primary type color for the duration of this render
            AbilityRenderContext.setSpecies(cachedSpeciesName, cachedPrimaryTypeColor);

            // Set the Dex number for the duration of this render
            AbilityRenderContext.setDexNumber(cachedDexNumber);
        } catch (Exception e) {
            // Silently catch any exceptions to prevent crashes
        }
    }

    @Inject(method = "renderWidget(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At("RETURN"), remap = true)
    private void onRenderEnd(GuiGraphics context, int pMouseX, int pMouseY, float pPartialTicks, CallbackInfo ci) {
        try {
            // Lazy check if not already cached
            if (cachedIsHidden == null) {
                // If the start hook failed, this recomputes the value. checkIfHiddenAbility never
                // returns null, so the unboxing below is safe.
                cachedIsHidden = checkIfHiddenAbility();
            }

            // If hidden ability, render "H" indicator
            if (cachedIsHidden) {
                // The positions are offsets from the widget origin that place the marker on the
                // ability row.
                int abilityRowY = this.getY() + 75 + 6;
                int hIndicatorX = this.getX() + 48;

                PoseStack pose = context.pose();
                pose.pushPose();
                float scale = 0.65f;
                pose.scale(scale, scale, 1.0f);

                // Dividing by the scale turns unscaled screen coordinates into the scaled pose
                // space. For example, 100 / 0.65 gives 153, which draws back at about 100.
                int scaledX = (int) (hIndicatorX / scale);
                int scaledY = (int) (abilityRowY / scale);

                int boxPadding = 3;
                int boxWidth = Minecraft.getInstance().font.width("H") + (boxPadding * 2);
                int boxHeight = 10;

                // Render dark translucent box background
                context.fill(scaledX - boxPadding + 1, scaledY - 1,
                        scaledX + boxWidth - boxPadding - 2, scaledY + boxHeight - 2,
                        0xC0000000);
                // Render top border only
                context.fill(scaledX - boxPadding + 1, scaledY - 1,
                        scaledX + boxWidth - boxPadding - 2, scaledY,
                        0x60AA00FF);
                // Render left border only
                context.fill(scaledX - boxPadding + 1, scaledY - 1,
                        scaledX - boxPadding + 2, scaledY + boxHeight - 2,
                        0x60AA00FF);

                Component hIndicator = Component.literal("H");
                context.drawString(Minecraft.getInstance().font, hIndicator, scaledX, scaledY, 0xDD88FF, false);

                // The pop balances the push above, so the scale does not leak into later drawing.
                pose.popPose();
            }

            // Render egg group and happiness below stat data
            renderEggGroupAndHappiness(context);

            // Clear the contexts after rendering is done
            AbilityRenderContext.popInfoWidgetRender();
            AbilityRenderContext.clear();
        } catch (Exception e) {
            // Silently catch any exceptions to prevent crashes
        }
    }

    @Unique
    private void renderEggGroupAndHappiness(GuiGraphics context) {
        try {
            if (pokemon == null) return;

            PoseStack pose = context.pose();
            Font font = Minecraft.getInstance().font;

            // Position below the stat data
            int startX = this.getX() + 8;
            int startY = this.getY() + 125;

            // Apply smaller scale to fit more text
            float smallScale = 0.6f;
            pose.pushPose();
            pose.scale(smallScale, smallScale, 1.0f);

            // Coordinates are divided by smallScale for the same reason as the indicator. At 0.6,
            // y 125 above the origin maps to about 208 in scaled space.
            int scaledX = (int) (startX / smallScale);
            int scaledY = (int) (startY / smallScale);

            // Render Happiness first
            try {
                int happiness = pokemon.getFriendship();
                context.drawString(font, "Happiness:", scaledX, scaledY, 0xFFAAAAAA, true);

                // Color code based on happiness level
                int happinessColor;
                // Friendship is shown against a maximum of 255. The thresholds split it into four
                // color bands.
                if (happiness >= 220) {
                    happinessColor = 0xFF55FF55; // Green - high
                } else if (happiness >= 160) {
                    happinessColor = 0xFFFFFF55; // Yellow - medium
                } else if (happiness >= 100) {
                    happinessColor = 0xFFFFAA55; // Orange - low
                } else {
                    happinessColor = 0xFFFF5555; // Red - very low
                }

                String happinessText = happiness + "/255";
                context.drawString(font, happinessText, scaledX + font.width("Happiness: "), scaledY, happinessColor, true);
            } catch (Exception happinessE) {
                // If happiness retrieval fails, don't render it
            }

            // Render egg group below happiness
            try {
                // Get egg groups from the pokemon's form
                Iterable<?> eggGroups = pokemon.getForm().getEggGroups();

                List<String> eggGroupNames = new ArrayList<>();
                if (eggGroups != null && eggGroups.iterator().hasNext()) {
                    for (Object eggGroup : eggGroups) {
                        try {
                            // getShowdownID is found by reflection. If it is missing, toString is
                            // used for that group instead.
                            Method method = eggGroup.getClass().getMethod("getShowdownID");
                            eggGroupNames.add((String) method.invoke(eggGroup));
                        } catch (Exception e) {
                            // If getShowdownID doesn't exist, try toString
                            eggGroupNames.add(eggGroup.toString());
                        }
                    }
                }

                // Fallback to LearnsetLoader if API method didn't return results
                if (eggGroupNames.isEmpty()) {
                    LearnsetLoader.CachedSpeciesData speciesData = LearnsetLoader.getSpeciesData(pokemon);
                    if (speciesData != null && !speciesData.eggGroups.isEmpty()) {
                        eggGroupNames.addAll(speciesData.eggGroups);
                    }
                }

                if (!eggGroupNames.isEmpty()) {
                    // Render "Egg Group:" label
                    int eggGroupY = scaledY + 12; // Add spacing below happiness
                    context.drawString(font, "Egg Group:", scaledX, eggGroupY, 0xFFAAAAAA, true);

                    // Render each egg group on a new line with abbreviated names
                    int lineOffset = 0;
                    for (String eggGroupName : eggGroupNames) {
                        // Abbreviate long egg group names to fit
                        eggGroupName = abbreviateEggGroup(eggGroupName);
                        context.drawString(font, eggGroupName, scaledX + font.width("Egg Group: "), eggGroupY + lineOffset, 0xFFFFFFFF, true);
                        lineOffset += 10; // Spacing between lines
                    }
                }
            } catch (Exception e) {
                // If egg group retrieval fails, don't render it
            }

            // Each inner section catches its own failures, so this pop is reached even when
            // happiness or egg groups fail. Only an exception outside them skips the pop.
            pose.popPose();
        } catch (Exception e) {
            // Silently catch any exceptions
        }
    }

    @Unique
    private boolean checkIfHiddenAbility() {
        try {
            if (pokemon != null && pokemon.getAbility() != null) {
                // The ability is matched by template name against every priority in the form's
                // pool. The first match decides the result.
                String currentAbilityName = pokemon.getAbility().getTemplate().getName();
                Object abilityPool = pokemon.getForm().getAbilities();

                // Read the ability pool's mapping reflectively
                Method getMappingMethod = abilityPool.getClass().getMethod("getMapping");
                Map<Priority, List<PotentialAbility>> mapping = (Map<Priority, List<PotentialAbility>>) getMappingMethod.invoke(abilityPool);

                for (Map.Entry<Priority, List<PotentialAbility>> entry : mapping.entrySet()) {
                    for (PotentialAbility potential : entry.getValue()) {
                        if (potential.getTemplate().getName().equals(currentAbilityName)) {
                            return potential instanceof HiddenAbility;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Default to false if we can't determine
            return false;
        }
        // An ability that is not found in the pool is treated as not hidden.
        return false;
    }

    @Unique
    private String abbreviateEggGroup(String eggGroupName) {
        if (eggGroupName == null) return "";

        // Abbreviate longer egg group names to fit in the widget
        return switch (eggGroupName) {
            case "Human-Like", "Humanlike", "Human Like" -> "Human";
            case "Amorphous" -> "Amorph";
            case "Undiscovered" -> "???";
            default -> eggGroupName;
        };
    }
}
