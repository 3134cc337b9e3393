/*
 * Draws small elemental type icons on each occupied slot of the Cobblemon client party HUD, after
 * the overlay's own render has finished. The injected hook reads the client party and the selected
 * slot through reflection. It recomputes each slot's vertical position from the window's scaled
 * height. When a randomizer client class is present and reports an active run with random types,
 * its types replace the species types. Each icon is one cell of a small types texture, blitted
 * under a scaled pose, and any exception is swallowed so the HUD simply shows no icons.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PartyOverlay;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.config.PartyExtrasConfig;

/**
 * Renders small type icons on the party HUD bars
 */
@Mixin(value = PartyOverlay.class, remap = false)
public class PartyOverlayMixin {

    /**
     * Sprite sheet whose cells sit side by side in one row; the blit below treats it as 324 by 18
     * texture pixels.
     */
    @Unique
    private static final ResourceLocation TYPES_SMALL = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types_small.png");

    /**
     * Edge length of one cell in texture pixels; the horizontal offset is this times the type's
     * texture multiplier, so a multiplier of 3 selects u = 54.
     */
    @Unique
    private static final int TYPE_ICON_SIZE = 18;

    /**
     * Applied to the pose before blitting, so an 18-pixel cell appears about 5.4 GUI pixels wide.
     */
    @Unique
    private static final float SCALE = 0.3f;

    @Unique
    private static final int SLOT_HEIGHT = 30;

    /**
     * Added to the slot height to give a 34-pixel pitch between slot tops.
     */
    @Unique
    private static final int SLOT_SPACING = 4;

    /**
     * Render type icons at the end of the render method
     * @param context    Draw context
     * @param tickCounter Tick counter
     * @param ci         Callback info
     */
    @Inject(
            method = "render(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/DeltaTracker;)V",
            at = @At("TAIL"),
            remap = true
    )
    private void renderTypeIcons(GuiGraphics context, DeltaTracker tickCounter, CallbackInfo ci) {
        // Check if feature is enabled
        if (!PartyExtrasConfig.get().showPartyTypeIcons) {
            return;
        }

        try {
            Minecraft minecraft = Minecraft.getInstance();

            Object storage = CobblemonClient.INSTANCE.getStorage();
            // The party is read from a private field named "party"; if the storage class has no
            // such field, the exception lands in the catch and nothing is drawn.
            Field partyField = storage.getClass().getDeclaredField("party");
            partyField.setAccessible(true);
            Object party = partyField.get(storage);

            if (party == null) {
                return;
            }

            Method getSlotsMethod = party.getClass().getMethod("getSlots");
            @SuppressWarnings("unchecked")
            List<Pokemon> slots = (List<Pokemon>) getSlotsMethod.invoke(party);

            // Nothing is drawn when the slot list is missing or every slot is empty.
            if (slots == null || slots.stream().noneMatch(p -> p != null)) {
                return;
            }

            Method getSelectedSlotMethod = storage.getClass().getMethod("getSelectedSlot");
            int selectedSlot = (int) getSelectedSlotMethod.invoke(storage);

            // Calculate layout matching PartyOverlay.kt
            int totalHeight = slots.size() * SLOT_HEIGHT;
            int midY = minecraft.getWindow().getGuiScaledHeight() / 2;
            // Example: 6 slots give totalHeight 180, so with a scaled height of 240, midY is 120
            // and startY is 120 - 90 - 10 = 20.
            int startY = midY - (totalHeight / 2) - 10;
            int panelX = 0; // Margin X is 0 in PartyOverlay

            for (int index = 0; index < slots.size(); index++) {
                Pokemon pokemon = slots.get(index);
                if (pokemon == null) {
                    continue;
                }

                // Calculate offsets matching PartyOverlay.kt
                int selectedOffsetX = (selectedSlot == index) ? 6 : 0;
                int indexOffsetY = (SLOT_HEIGHT + SLOT_SPACING) * index; // 34 * index
                // With startY 20, slot 2 starts at 20 + 68 = 88.
                int indexY = startY + indexOffsetY;

                ElementalType primaryType = pokemon.getPrimaryType();
                ElementalType secondaryType = pokemon.getSecondaryType();

                // Check for Randomizer types
                String[] randomizedTypes = cobblemon_party_extras$getRandomizedTypes(pokemon);
                // A null result means no randomizer override, so the species types stay. A primary
                // name that does not resolve keeps the species primary. The secondary is replaced
                // even when its lookup yields null, and is cleared when only one name is returned.
                if (randomizedTypes != null) {
                    ElementalType randPrimary = ElementalTypes.INSTANCE.get(randomizedTypes[0]);
                    if (randPrimary != null) primaryType = randPrimary;

                    if (randomizedTypes.length > 1 && randomizedTypes[1] != null) {
                        ElementalType randSecondary = ElementalTypes.INSTANCE.get(randomizedTypes[1]);
                        secondaryType = randSecondary; // randSecondary itself might be null if invalid string
                    } else {
                        secondaryType = null;
                    }
                }

                // Position icons near the top left of the card
                int typeX = panelX + selectedOffsetX + 2; // Small padding from left
                int typeY = indexY + 6;

                // Render the primary icon, then the secondary one to its right
                cobblemon_party_extras$renderTypeIcon(context, typeX, typeY, primaryType);
                if (secondaryType != null) {
                    // Placed 10 pixels right of the primary, leaving a gap after the roughly
                    // 5.4-pixel-wide first icon.
                    cobblemon_party_extras$renderTypeIcon(context, typeX + 10, typeY, secondaryType);
                }
            }
        } catch (Exception e) {
            // Silently fail
        }
    }

    @Unique
    private void cobblemon_party_extras$renderTypeIcon(GuiGraphics context, int x, int y, ElementalType type) {
        try {
            int uOffset = TYPE_ICON_SIZE * type.getTextureXMultiplier();
            PoseStack pose = context.pose();
            pose.pushPose();
            pose.scale(SCALE, SCALE, 1.0f);

            // Dividing by SCALE cancels the pose scale for the position: x = 8 becomes 26.67, is
            // cast to 26, and lands at 7.8 on screen.
            float scaledX = x / SCALE;
            float scaledY = y / SCALE;

            context.blit(
                    TYPES_SMALL,
                    (int) scaledX,
                    (int) scaledY,
                    uOffset,
                    0,
                    TYPE_ICON_SIZE,
                    TYPE_ICON_SIZE,
                    324,
                    TYPE_ICON_SIZE
            );

            // Restores the pose so the scale does not leak into later drawing.
            pose.popPose();
        } catch (Exception e) {
            // Silently fail
        }
    }

    @Unique
    private String[] cobblemon_party_extras$getRandomizedTypes(Pokemon pokemon) {
        try {
            // The class is looked up by name, so the randomizer is optional; when it is absent,
            // the lookup fails and null is returned.
            Class<?> randomizerClientClass = Class.forName("cobblemon.randomizer.client.RandomizerClient");
            Method isRunActive = randomizerClientClass.getMethod("isRunActive");
            Method isRandomTypes = randomizerClientClass.getMethod("isRandomTypes");

            boolean runActive = (boolean) isRunActive.invoke(null);
            boolean randomTypes = (boolean) isRandomTypes.invoke(null);

            // Null unless a run is active and random types are enabled.
            if (!runActive || !randomTypes) {
                return null;
            }

            Method getTypesForSpecies = randomizerClientClass.getMethod("getTypesForSpecies", String.class);
            String speciesName = pokemon.getSpecies().getName();
            // Looked up by species name; the caller reads index 0 as the primary and index 1 as
            // the secondary.
            return (String[]) getTypesForSpecies.invoke(null, speciesName);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
