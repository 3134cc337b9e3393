package party.extras.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.resources.ResourceLocation;

import party.extras.config.PartyExtrasConfig;

/**
 * Renders type icons for party Pokemon in the party overlay.
 */
public class PartyTypeIconRenderer {

    private static final ResourceLocation TYPES_SMALL = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types_small.png");
    private static final int TYPE_ICON_SIZE = 18;
    /**
     * Icons are drawn at 0.4 scale, so an 18 pixel icon shows about 7 pixels wide, which matches
     * the 7 pixel step between dual icons.
     */
    private static final float SCALE = 0.4f;
    private static final int SLOT_HEIGHT = 30; // Height of slot including padding
    private static final int SLOT_SPACING = 4;

    /**
     * Draws nothing unless the config allows it, the party is visible, no battle is running and
     * the party has at least one Pokemon.
     */
    public static void render(GuiGraphics context, float tickDelta) {
        // Check if type icons are enabled
        if (!PartyExtrasConfig.get().showPartyTypeIcons) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();

        // Don't render in any screens except in-game HUD, Chat or Battle GUI
        if (minecraft.screen != null) {
            boolean isChatScreen = minecraft.screen instanceof ChatScreen;
            // The battle screen is matched by class name, so any screen whose class name contains
            // "BattleGUI" passes.
            boolean isBattleGUI = minecraft.screen.getClass().getName().contains("BattleGUI");

            // Allow rendering in Chat screen and Battle GUI, but not other screens
            if (!isChatScreen && !isBattleGUI) {
                return;
            }
        }

        // Hide when F1 / HUD is hidden or the debug screen is shown
        if (minecraft.options.hideGui || minecraft.getDebugOverlay().showDebugScreen()) {
            return;
        }

        // Hide if party is hidden
        // Using reflection to access the private field
        try {
            // Cobblemon's hide-party flag is read by reflection; if that fails the icons are still
            // drawn.
            Class<?> hidePartyBindingClass = Class
                    .forName("com.cobblemon.mod.common.client.keybind.keybinds.HidePartyBinding");
            java.lang.reflect.Field instanceField = hidePartyBindingClass.getDeclaredField("INSTANCE");
            Object instance = instanceField.get(null);

            java.lang.reflect.Field shouldHideField = hidePartyBindingClass.getDeclaredField("shouldHide");
            shouldHideField.setAccessible(true);
            boolean shouldHide = (boolean) shouldHideField.get(instance);

            if (shouldHide) {
                return;
            }
        } catch (Exception e) {
            // Ignore reflection errors, fallback to showing UI if check fails
        }

        // Don't render in battle
        CobblemonClient cobblemon = CobblemonClient.INSTANCE;
        // Even with the battle screen open, nothing is drawn while a battle is active.
        if (cobblemon.getBattle() != null) {
            return;
        }

        try {
            // Get party using reflection (privately accessed)
            Object storage = cobblemon.getStorage();
            // The party is read from a field named "party" on the storage's runtime class; any
            // failure below is caught and ends the frame's rendering.
            java.lang.reflect.Field partyField = storage.getClass().getDeclaredField("party");
            partyField.setAccessible(true);
            Object party = partyField.get(storage);

            if (party == null) {
                return;
            }

            // Get party slots
            java.lang.reflect.Method getSlotsMethod = party.getClass().getMethod("getSlots");
            @SuppressWarnings("unchecked")
            List<Pokemon> slots = (List<Pokemon>) getSlotsMethod.invoke(party);

            // Check if party has any Pokemon
            if (slots == null || slots.stream().noneMatch(p -> p != null)) {
                return;
            }

            // Get selected slot
            java.lang.reflect.Method getSelectedSlotMethod = storage.getClass().getMethod("getSelectedSlot");
            int selectedSlot = (int) getSelectedSlotMethod.invoke(storage);

            // Calculate panel dimensions
            // Panel height should match all slots count
            int totalHeight = slots.size() * SLOT_HEIGHT;
            int x = 0; // Left edge

            // Calculate vertical position (match slot offset)
            int startY = (minecraft.getWindow().getGuiScaledHeight() / 2) - (totalHeight / 2) - 10;

            for (int i = 0; i < slots.size(); i++) {
                Pokemon pokemon = slots.get(i);
                // Empty slots still take their place, so later Pokemon stay aligned with their
                // slots.
                if (pokemon == null) {
                    continue;
                }

                // Calculate position for this slot
                int slotXOffset = (selectedSlot == i) ? 15 - 9 : 0;
                int slotYOffset = (SLOT_HEIGHT + SLOT_SPACING) * i;
                int slotX = x + slotXOffset;
                int slotY = startY + slotYOffset;

                // Render types (check for randomized types)
                ElementalType type1 = pokemon.getPrimaryType();
                ElementalType type2 = pokemon.getSecondaryType();

                // Check if Pokemon has randomized types (if Randomizer mod is present)
                String[] randomizedTypes = getRandomizedTypes(pokemon);
                // Randomized types, when present, replace the species types; the second type is
                // cleared unless the randomizer supplies one.
                if (randomizedTypes != null) {
                    // Override with randomized types if available
                    ElementalType randType1 = getElementalType(randomizedTypes[0]);
                    // An unknown first type name keeps the original primary type.
                    if (randType1 != null) {
                        type1 = randType1;
                    }
                    if (randomizedTypes.length > 1 && randomizedTypes[1] != null) {
                        ElementalType randType2 = getElementalType(randomizedTypes[1]);
                        // An unknown second type name gives null, so the Pokemon is drawn as
                        // single typed.
                        type2 = randType2;
                    } else {
                        type2 = null;
                    }
                }

                // Position icons at bottom-right of slot
                int iconY = slotY + 17; // Position below Pokemon item
                int iconX;

                // Dual types start at offset 31 and use two 7 pixel icons; a single type sits at
                // 38, roughly centred on the same span.
                if (type2 != null) {
                    // Dual type - position both icons
                    iconX = x + slotXOffset + 31; // Start from middle
                } else {
                    // Single type - center it
                    iconX = x + slotXOffset + 38;
                }

                renderTypeIcon(context, iconX, iconY, type1);

                if (type2 != null) {
                    renderTypeIcon(context, iconX + 7, iconY, type2);
                }
            }

        } catch (Exception e) {
            // Silently fail - don't crash the game
        }
    }

    private static void renderTypeIcon(GuiGraphics context, int x, int y, ElementalType type) {
        try {
            // The atlas is one row of 18 pixel cells, and each type picks its column by its
            // texture multiplier.
            int uOffset = TYPE_ICON_SIZE * type.getTextureXMultiplier();

            // Scale down the texture
            PoseStack matrices = context.pose();
            matrices.pushPose();
            // The z shift of 200 lifts icons above the party overlay drawn at the same spot.
            matrices.translate(0, 0, 200.0F); // Bring to front
            matrices.scale(SCALE, SCALE, 1.0f);

            // Coordinates are divided by the scale so that after scaling the icon lands at the
            // given GUI position, for example x 38 becomes 95.
            float scaledX = x / SCALE;
            float scaledY = y / SCALE;

            context.blit(
                TYPES_SMALL,
                (int) scaledX,
                (int) scaledY,
                uOffset,
                0f,
                TYPE_ICON_SIZE,
                TYPE_ICON_SIZE,
                TYPE_ICON_SIZE * 18, // Texture atlas width
                TYPE_ICON_SIZE
            );

            // The pose is popped only when blit returns normally; an exception leaves the pushed
            // pose on the stack.
            matrices.popPose();
        } catch (Exception e) {
            // Silently fail - texture might not be available
        }
    }

    /**
     * Get randomized types for a Pokemon if the Randomizer mod is present.
     * Uses reflection to avoid hard dependency.
     *
     * @param pokemon The Pokemon to check
     * @return Array of type names if randomized, null otherwise
     */
    private static String[] getRandomizedTypes(Pokemon pokemon) {
        // Checked on every call for each Pokemon; without the randomizer the class lookup fails
        // and null is returned.
        try {
            // Check if RandomizerClient class exists
            Class<?> randomizerClientClass = Class.forName("cobblemon.randomizer.client.RandomizerClient");

            // Check if randomizer is active and types are randomized
            java.lang.reflect.Method isRunActive = randomizerClientClass.getMethod("isRunActive");
            java.lang.reflect.Method isRandomTypes = randomizerClientClass.getMethod("isRandomTypes");

            // Both flags must be true for randomized types to be used.
            boolean runActive = (boolean) isRunActive.invoke(null);
            boolean randomTypes = (boolean) isRandomTypes.invoke(null);

            if (!runActive || !randomTypes) {
                return null;
            }

            // Get species name
            java.lang.reflect.Method getTypesForSpecies = randomizerClientClass.getMethod("getTypesForSpecies", String.class);
            // The randomizer is looked up by species name only, so every Pokemon of a species gets
            // the same types.
            String speciesName = pokemon.getSpecies().getName();

            // Get randomized types for this species
            return (String[]) getTypesForSpecies.invoke(null, speciesName);
        } catch (ClassNotFoundException e) {
            // Randomizer mod not present, this is fine
            return null;
        } catch (Exception e) {
            // Some other error - don't crash
            return null;
        }
    }

    /**
     * Get an ElementalType from its name using reflection.
     *
     * @param typeName The name of the type (e.g., "Fire", "Water")
     * @return The ElementalType, or null if not found
     */
    private static ElementalType getElementalType(String typeName) {
        try {
            // Use reflection to call ElementalTypes.INSTANCE.get(typeName)
            java.lang.reflect.Field instanceField = ElementalTypes.class.getDeclaredField("INSTANCE");
            // Reads the static INSTANCE field directly; any failure, including an unknown name,
            // gives null.
            Object instance = instanceField.get(null);
            java.lang.reflect.Method getMethod = instance.getClass().getMethod("get", String.class);
            return (ElementalType) getMethod.invoke(instance, typeName);
        } catch (Exception e) {
            return null;
        }
    }
}
