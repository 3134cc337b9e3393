package party.extras.mixin;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * This injects into Cobblemon's scaled text helper, so every call to it is recolored here
 * according to the state that InfoWidgetMixin publishes through AbilityRenderContext.
 */
@Mixin(targets = "com/cobblemon/mod/common/client/render/RenderHelperKt", remap = false)
public class DrawScaledTextMixin {

    // Color constants for ability highlighting
    @Unique private static final int HIDDEN_ABILITY_COLOR = 0xDD88FF; // Purple
    @Unique private static final int REGULAR_ABILITY_COLOR = 0x55AAFF; // Light Blue
    @Unique private static final int NATURE_COLOR = 0xFFFF00; // Yellow
    @Unique private static final int OT_COLOR = 0x55FF55; // Green
    @Unique private static final int DEX_NUMBER_COLOR = 0x55FFFF; // Aqua

    // Reflection fields to access AbilityRenderContext without direct dependency
    @Unique private static Class<?> abilityRenderContextClass = null;
    /**
     * This is set before the lookups run. A failed lookup sets it back to false, so the next
     * getter call retries the whole reflection step.
     */
    @Unique private static boolean reflectionInitialized = false;
    @Unique private static Field currentAbilityNameField = null;
    @Unique private static Field currentAbilityIsHiddenField = null;
    @Unique private static Field currentNatureNameField = null;
    @Unique private static Field currentOTNameField = null;
    @Unique private static Field currentSpeciesNameField = null;
    @Unique private static Field currentPrimaryTypeColorField = null;
    @Unique private static Field currentDexNumberField = null;
    @Unique private static Field currentMoveRenderDepthField = null;
    @Unique private static Field currentInfoWidgetRenderDepthField = null;

    // Moves class for checking if text is a move
    @Unique private static Class<?> movesClass = null;
    @Unique private static Object movesInstance = null;
    @Unique private static Method movesLookupMethod = null;

    @Unique
    private static void initReflection() {
        if (reflectionInitialized) return;
        reflectionInitialized = true;

        try {
            // The render context is reached only by reflection, and each getter below returns null
            // or false while a field could not be found.
            abilityRenderContextClass = Class.forName("party.extras.cobblemon.client.AbilityRenderContext");
            currentAbilityNameField = abilityRenderContextClass.getField("currentAbilityName");
            currentAbilityIsHiddenField = abilityRenderContextClass.getField("currentAbilityIsHidden");
            currentNatureNameField = abilityRenderContextClass.getField("currentNatureName");
            currentOTNameField = abilityRenderContextClass.getField("currentOTName");
            currentSpeciesNameField = abilityRenderContextClass.getField("currentSpeciesName");
            currentPrimaryTypeColorField = abilityRenderContextClass.getField("currentPrimaryTypeColor");
            currentDexNumberField = abilityRenderContextClass.getField("currentDexNumber");
            currentMoveRenderDepthField = abilityRenderContextClass.getField("moveRenderDepth");
            currentInfoWidgetRenderDepthField = abilityRenderContextClass.getField("infoWidgetRenderDepth");
        } catch (Exception e) {
            // Fields resolved before the failure keep their values, so some getters can work while
            // others still return null.
            reflectionInitialized = false;
        }
    }

    @Unique
    private static String getAbilityName() {
        try {
            initReflection();
            if (currentAbilityNameField == null) return null;
            return (String) currentAbilityNameField.get(null);
        } catch (Exception e) { return null; }
    }

    @Unique
    private static Boolean getAbilityIsHidden() {
        try {
            initReflection();
            if (currentAbilityIsHiddenField == null) return null;
            return (Boolean) currentAbilityIsHiddenField.get(null);
        } catch (Exception e) { return null; }
    }

    @Unique
    private static String getNatureName() {
        try {
            initReflection();
            if (currentNatureNameField == null) return null;
            return (String) currentNatureNameField.get(null);
        } catch (Exception e) { return null; }
    }

    @Unique
    private static String getOTName() {
        try {
            initReflection();
            if (currentOTNameField == null) return null;
            return (String) currentOTNameField.get(null);
        } catch (Exception e) { return null; }
    }

    @Unique
    private static String getSpeciesName() {
        try {
            initReflection();
            if (currentSpeciesNameField == null) return null;
            return (String) currentSpeciesNameField.get(null);
        } catch (Exception e) { return null; }
    }

    @Unique
    private static Integer getPrimaryTypeColor() {
        try {
            initReflection();
            if (currentPrimaryTypeColorField == null) return null;
            return (Integer) currentPrimaryTypeColorField.get(null);
        } catch (Exception e) { return null; }
    }

    @Unique
    private static String getDexNumber() {
        try {
            initReflection();
            if (currentDexNumberField == null) return null;
            return (String) currentDexNumberField.get(null);
        } catch (Exception e) { return null; }
    }

    @Unique
    private static boolean isMoveRenderActive() {
        try {
            initReflection();
            if (currentMoveRenderDepthField == null) return false;
            Integer depth = (Integer) currentMoveRenderDepthField.get(null);
            // The depth counters allow nesting. Any value above zero means a render of that kind
            // is in progress.
            return depth != null && depth > 0;
        } catch (Exception e) { return false; }
    }

    @Unique
    private static boolean isInfoWidgetRenderActive() {
        try {
            initReflection();
            if (currentInfoWidgetRenderDepthField == null) return false;
            Integer depth = (Integer) currentInfoWidgetRenderDepthField.get(null);
            return depth != null && depth > 0;
        } catch (Exception e) { return false; }
    }

    /**
     * Checks if the given text is a Pokemon move by looking it up in Moves.INSTANCE.
     */
    @Unique
    private static boolean isMoveName(String textContent) {
        try {
            // Lazy initialization of Moves class via reflection
            if (movesClass == null) {
                // movesClass is assigned before the lookup method is searched for. If no matching
                // method exists, later calls skip the search and return false at once.
                movesClass = Class.forName("com.cobblemon.mod.common.api.moves.Moves");
                Field instanceField = movesClass.getField("INSTANCE");
                movesInstance = instanceField.get(null);

                // Find the lookup method - try different method names
                for (Method method : movesClass.getMethods()) {
                    if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == String.class) {
                        String name = method.getName();
                        // The first public method named getByName, getByNameOrNull or get that
                        // takes one String is used, in whatever order getMethods returns them.
                        if (name.equals("getByName") || name.equals("getByNameOrNull") || name.equals("get")) {
                            movesLookupMethod = method;
                            break;
                        }
                    }
                }
            }

            if (movesLookupMethod == null || movesInstance == null) return false;

            // Convert move name to lowercase identifier format (spaces -> underscores)
            // e.g., "Core Enforcer" -> "core_enforcer"
            String raw = textContent.trim();
            String lowered = raw.toLowerCase();
            String normalized = lowered.replace(" ", "_");

            // A null result means the text is not a move. Any exception from the invoke counts as
            // not a move.
            Object result = movesLookupMethod.invoke(movesInstance, normalized);
            if (result != null) return true;

            // If underscore-lowercase fails and different from input, try the unnormalized lowercase too
            if (!normalized.equals(lowered)) {
                result = movesLookupMethod.invoke(movesInstance, lowered);
                return result != null;
            }
            return false;
        } catch (Exception e) {
            // If reflection fails, don't skip anything
            return false;
        }
    }

    @Inject(method = "drawScaledText(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/network/chat/MutableComponent;Ljava/lang/Number;Ljava/lang/Number;FLjava/lang/Number;IIZZLjava/lang/Integer;Ljava/lang/Integer;)V",
            at = @At("HEAD"))
    private static void onDrawScaledText(GuiGraphics context, ResourceLocation font, MutableComponent text,
                                         Number x, Number y, float scale, Number opacity, int maxCharacterWidth,
                                         int colour, boolean centered, boolean shadow, Integer pMouseX, Integer pMouseY,
                                         CallbackInfo ci) {
        try {
            // The branch order sets priority. Ability, nature, OT, species and Dex number are
            // matched by exact text before move skipping or type coloring. For example, a nature
            // string that also names a type gets the nature color.
            if (text == null) return;

            String textContent = text.getString().trim();
            String textLower = textContent.toLowerCase();
            // Text longer than 50 characters after trimming is never recolored. This keeps long
            // strings from going through the matches and the reflective move lookups below.
            if (textContent.isEmpty() || textContent.length() > 50) return;

            // Check if this is the current ability name being rendered (from MoveSet or InfoWidget)
            String currentAbility = getAbilityName();
            Boolean isHidden = getAbilityIsHidden();
            // A null isHidden is treated as a regular ability and gets light blue.
            if (currentAbility != null && textContent.equals(currentAbility)) {
                if (isHidden != null && isHidden) {
                    // Hidden ability - purple color
                    text.setStyle(text.getStyle().withColor(HIDDEN_ABILITY_COLOR));
                } else {
                    // Regular ability - light blue color
                    text.setStyle(text.getStyle().withColor(REGULAR_ABILITY_COLOR));
                }
                return;
            }

            // Check if this is the current nature name being rendered
            String currentNature = getNatureName();
            if (currentNature != null && textContent.equals(currentNature)) {
                text.setStyle(text.getStyle().withColor(NATURE_COLOR));
                return;
            }

            // Check if this is the O.T. name being rendered
            String currentOT = getOTName();
            if (currentOT != null && textContent.equals(currentOT)) {
                text.setStyle(text.getStyle().withColor(OT_COLOR));
                return;
            }

            // Check if this is the species name being rendered - colorize with primary type color
            String currentSpecies = getSpeciesName();
            Integer primaryTypeColor = getPrimaryTypeColor();
            // Species is colored only when both the name and the type color are present.
            if (currentSpecies != null && primaryTypeColor != null && textContent.equals(currentSpecies)) {
                text.setStyle(text.getStyle().withColor(primaryTypeColor));
                return;
            }

            // Check if this is the Dex number being rendered
            String currentDexNumber = getDexNumber();
            if (currentDexNumber != null && textContent.equals(currentDexNumber)) {
                text.setStyle(text.getStyle().withColor(DEX_NUMBER_COLOR));
                return;
            }

            // Leave move names uncolored during move rendering
            if (isMoveRenderActive() && isMoveName(textContent)) {
                return;
            }

            // Only colorize text in InfoWidget rendering context
            if (!isInfoWidgetRenderActive()) {
                return;
            }

            // First check for single types - pass lowercase version since getTypeForText expects lowercase
            ElementalType matchedType = getTypeForText(textLower);
            if (matchedType != null) {
                int typeColor = matchedType.getHue();
                text.setStyle(text.getStyle().withColor(typeColor));
            }
            // Then check for dual types (e.g., "Fire/Flying") - but keep the slash separator
            else if (textLower.contains("/")) {
                // split drops trailing empty strings, so "Fire/" gives length 1 and is skipped.
                // "Fire/Flying/Rock" gives length 3 and is also skipped.
                String[] typesLower = textLower.split("/");
                String[] typesOriginal = textContent.split("/");
                // The lower-case and original arrays split on the same separator, so their indexes
                // line up.
                if (typesLower.length == 2) {
                    // Get the ElementalType objects to check if both are found
                    ElementalType firstType = getTypeForText(typesLower[0].trim());
                    ElementalType secondType = getTypeForText(typesLower[1].trim());
                    
                    if (firstType != null && secondType != null) {
                        // Both types found, colorize each part with its type color while keeping order
                        rebuildDualTypeComponent(text, typesOriginal[0], typesOriginal[1], firstType, secondType);
                    } else if (firstType != null) {
                        // Only first type found, use its color
                        int typeColor = firstType.getHue();
                        text.setStyle(text.getStyle().withColor(typeColor));
                    }
                }
            }
        } catch (Exception e) {
            // Silently catch any exceptions to prevent crashes
        }
    }

    @Unique
    private static void rebuildDualTypeComponent(MutableComponent text, String type1, String type2, ElementalType eleType1, ElementalType eleType2) {
        try {
            // If the component already has children with colors, just adjust them
            Style baseStyle = text.getStyle();
            List<Component> existingSiblings = text.getSiblings();
            
            // If there are existing siblings, colorize them instead of rebuilding
            if (existingSiblings.size() >= 2) {
                // Color the base component for the first type
                text.setStyle(baseStyle.withColor(eleType1.getHue()));
                
                // Colorize each sibling that names a type
                for (int i = 0; i < existingSiblings.size(); i++) {
                    Component sibling = existingSiblings.get(i);
                    if (sibling instanceof MutableComponent mutableSibling) {
                        // A sibling whose text is not exactly a type name, such as a "/"
                        // separator, keeps its existing style.
                        String siblingText = mutableSibling.getString().toLowerCase().trim();
                        ElementalType siblingType = getTypeForText(siblingText);
                        if (siblingType != null) {
                            mutableSibling.setStyle(mutableSibling.getStyle().withColor(siblingType.getHue()));
                        }
                    }
                }
            } else {
                // No siblings, just colorize the base component with first type
                text.setStyle(baseStyle.withColor(eleType1.getHue()));
            }
        } catch (Exception e) {
            // Silently ignore rebuild errors
        }
    }



    @Unique
    private static ElementalType getTypeForText(String textContent) {
        // Try all known types by name using Cobblemon's ElementalTypes registry
        ElementalType[] allTypes = {
                ElementalTypes.INSTANCE.getWATER(), ElementalTypes.INSTANCE.getFIRE(), ElementalTypes.INSTANCE.getGRASS(),
                ElementalTypes.INSTANCE.getELECTRIC(), ElementalTypes.INSTANCE.getICE(), ElementalTypes.INSTANCE.getFIGHTING(),
                ElementalTypes.INSTANCE.getPOISON(), ElementalTypes.INSTANCE.getGROUND(), ElementalTypes.INSTANCE.getFLYING(),
                ElementalTypes.INSTANCE.getPSYCHIC(), ElementalTypes.INSTANCE.getBUG(), ElementalTypes.INSTANCE.getROCK(),
                ElementalTypes.INSTANCE.getGHOST(), ElementalTypes.INSTANCE.getDRAGON(), ElementalTypes.INSTANCE.getDARK(),
                ElementalTypes.INSTANCE.getSTEEL(), ElementalTypes.INSTANCE.getFAIRY(), ElementalTypes.INSTANCE.getNORMAL()
        };

        // A type whose name lookup throws is skipped, and the search goes on to the next type.
        // Null means no type matched.
        for (ElementalType type : allTypes) {
            try {
                // Check if the type name matches the text (case-insensitive)
                String displayName = getLocalizedTypeName(type);
                // The display name is tried first and the raw name second, so both localized text
                // and internal names match.
                if (displayName != null && displayName.equalsIgnoreCase(textContent)) {
                    return type;
                }
                // Also check the raw name
                if (type.getName().equalsIgnoreCase(textContent)) {
                    return type;
                }
            } catch (Exception e) {
                // Continue to next type
            }
        }

        return null;
    }

    @Unique
    private static String getLocalizedTypeName(ElementalType type) {
        try {
            // Look up the display name reflectively
            Object typeDisplayName = type.getClass().getMethod("getDisplayName").invoke(type);
            // Any failure here, including a null display name, returns null so the caller falls
            // back to the raw name.
            return typeDisplayName.getClass().getMethod("getString").invoke(typeDisplayName).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
