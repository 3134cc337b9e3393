/*
 * Static state shared by the move swap list builder and the list's drawing and click code for the
 * list that is currently open. reset wipes the groups, the future moves and the separator records
 * before each rebuild, and sets active. addSeparator and addFutureMove then fill them, and the
 * index and slot queries answer for each row. The selected type, the dropdown's open flag and its
 * bounds are left alone by reset, so a chosen filter stays in place across rebuilds, and
 * matchesFilter decides which moves the builder adds.
 */
package party.extras.cobblemon.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the move swap list builder added to the open list: the category groups with their
 * separator rows, the future level-up moves that cannot be picked, and the type filter state that
 * the list's mixins read while drawing and clicking.
 */
public class MoveSwapCategoryTracker {

    /**
     * Each group gets two of these: one in separatorsByIndex, whose startIndex is the separator
     * row's own index, and one in categories, whose startIndex is the next index.
     */
    public static class CategoryInfo {
        /** List index of the category's first move, just below its separator row. */
        public final int startIndex;
        public final int color;
        public final String name;

        public CategoryInfo(int startIndex, int color, String name) {
            this.startIndex = startIndex;
            this.color = color;
            this.name = name;
        }
    }

    private static boolean active = false;
    private static final List<CategoryInfo> categories = new ArrayList<>();
    /**
     * Keys are the list indices of separator rows, so index lookups hold only while the rows keep
     * the positions they had when the list was built.
     */
    private static final Map<Integer, CategoryInfo> separatorsByIndex = new HashMap<>();
    /**
     * Identity set, so a row counts as a separator only if it is the very slot object that was
     * added, not another slot that compares equal.
     */
    private static final Set<Object> separatorSlots = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Move name to the level it is learned at; if a name is put twice, the last level wins.
     */
    private static final Map<String, Integer> futureMoveLevels = new HashMap<>();
    /**
     * Either "all" or a type name, compared ignoring case; reset does not touch it.
     */
    private static String selectedType = "all";
    private static boolean filterOpen = false;
    /**
     * Holds x, y, width and height of the drawn dropdown, or null when none is set.
     */
    private static int[] dropdownBounds = null;

    /**
     * Forgets the groups of the previous build and marks the tracker active; the type filter stays.
     */
    public static void reset() {
        categories.clear();
        separatorsByIndex.clear();
        separatorSlots.clear();
        futureMoveLevels.clear();
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Example: a separator added at index 5 makes isSeparator(5) true, and its category's
     * startIndex is 6.
     */
    public static void addSeparator(int index, Object slot, String label, int color) {
        separatorsByIndex.put(index, new CategoryInfo(index, color, label));
        separatorSlots.add(slot);
        categories.add(new CategoryInfo(index + 1, color, label));
    }

    public static List<CategoryInfo> getCategories() {
        return categories;
    }

    public static boolean isSeparator(int index) {
        return separatorsByIndex.containsKey(index);
    }

    public static boolean isSeparatorSlot(Object slot) {
        return separatorSlots.contains(slot);
    }

    public static String getSeparatorLabel(int index) {
        CategoryInfo separator = separatorsByIndex.get(index);
        // Rows that are not separators get an empty label here and white 0xFFFFFF from
        // getSeparatorColor.
        return separator != null ? separator.name : "";
    }

    public static int getSeparatorColor(int index) {
        CategoryInfo separator = separatorsByIndex.get(index);
        return separator != null ? separator.color : 0xFFFFFF;
    }

    public static void addFutureMove(String moveName, int level) {
        futureMoveLevels.put(moveName, level);
    }

    public static boolean isDisabledMove(MoveTemplate move) {
        // Matched by name alone, so any move recorded as a future move for the open list counts as
        // disabled.
        return futureMoveLevels.containsKey(move.getName());
    }

    /**
     * The level at which the move is learned, or 0 when it is not a future move.
     */
    public static int getFutureMoveLevel(String moveName) {
        return futureMoveLevels.getOrDefault(moveName, 0);
    }

    public static String getSelectedTypeLabel() {
        if ("all".equalsIgnoreCase(selectedType)) return "All";
        // Capitalises only the first letter, so "fire" becomes "Fire".
        return Character.toUpperCase(selectedType.charAt(0)) + selectedType.substring(1);
    }

    public static void setSelectedType(String type) {
        selectedType = type;
    }

    /**
     * "all" and then each type's name.
     */
    public static List<String> getTypeFilters() {
        List<String> filters = new ArrayList<>();
        filters.add("all");
        // The filter order follows the order of ElementalTypes' all() list.
        for (ElementalType type : ElementalTypes.INSTANCE.all()) {
            filters.add(type.getName());
        }
        return filters;
    }

    public static boolean matchesFilter(MoveTemplate move) {
        // Names are compared ignoring case, so a selected "Fire" still matches a fire move.
        return "all".equalsIgnoreCase(selectedType) || move.getElementalType().getName().equalsIgnoreCase(selectedType);
    }

    public static boolean isFilterOpen() {
        return filterOpen;
    }

    public static void setFilterOpen(boolean open) {
        filterOpen = open;
    }

    public static void toggleFilterOpen() {
        filterOpen = !filterOpen;
    }

    public static void setDropdownBounds(int x, int y, int width, int height) {
        dropdownBounds = new int[]{x, y, width, height};
    }

    public static void clearDropdownBounds() {
        dropdownBounds = null;
    }

    public static boolean isMouseOverDropdown(int mouseX, int mouseY) {
        // Both edges are inclusive: with bounds (10, 20, 50, 12), x from 10 to 60 and y from 20 to
        // 32 count as over the dropdown.
        return dropdownBounds != null && mouseX >= dropdownBounds[0] && mouseX <= dropdownBounds[0] + dropdownBounds[2]
                && mouseY >= dropdownBounds[1] && mouseY <= dropdownBounds[1] + dropdownBounds[3];
    }
}
