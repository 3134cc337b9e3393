package party.extras.cobblemon.client;

/**
 * What the summary's info widget is drawing right now, published for the scaled text mixin, which
 * reads these fields by reflection under these exact names.
 */
public class AbilityRenderContext {
    public static String currentAbilityName;
    /**
     * Boxed so that null can mean nothing is published, which clear() relies on.
     */
    public static Boolean currentAbilityIsHidden;
    public static String currentNatureName;
    public static String currentOTName;
    public static String currentSpeciesName;
    public static Integer currentPrimaryTypeColor;
    public static String currentDexNumber;
    /**
     * Nesting counters: above zero while a move or the info widget is being drawn.
     */
    public static int moveRenderDepth;
    public static int infoWidgetRenderDepth;

    public static void setAbility(String name, Boolean isHidden) {
        currentAbilityName = name;
        currentAbilityIsHidden = isHidden;
    }

    public static void setNature(String name) {
        currentNatureName = name;
    }

    public static void setOT(String name) {
        currentOTName = name;
    }

    public static void setSpecies(String name, Integer primaryTypeColor) {
        currentSpeciesName = name;
        currentPrimaryTypeColor = primaryTypeColor;
    }

    public static void setDexNumber(String dexNumber) {
        currentDexNumber = dexNumber;
    }

    /**
     * Forgets the published values; the render depths are left to their push and pop calls.
     */
    public static void clear() {
        currentAbilityName = null;
        currentAbilityIsHidden = null;
        currentNatureName = null;
        currentOTName = null;
        currentSpeciesName = null;
        currentPrimaryTypeColor = null;
        currentDexNumber = null;
    }

    public static void pushInfoWidgetRender() {
        infoWidgetRenderDepth++;
    }

    public static void popInfoWidgetRender() {
        // Never goes below zero, so an extra pop cannot push the depth negative and make a later
        // push still read as outside.
        infoWidgetRenderDepth = Math.max(0, infoWidgetRenderDepth - 1);
    }

    public static void pushMoveRender() {
        moveRenderDepth++;
    }

    public static void popMoveRender() {
        moveRenderDepth = Math.max(0, moveRenderDepth - 1);
    }
}
