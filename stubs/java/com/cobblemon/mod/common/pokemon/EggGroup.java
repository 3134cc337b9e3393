// Stand-in for the base mod's egg group.
package com.cobblemon.mod.common.pokemon;

public record EggGroup(String id) {
    /** "water_1" gives "Water 1", "human_like" gives "Human-Like". */
    public String getShowdownID() {
        StringBuilder sb = new StringBuilder();
        for (String word : id.split("_")) {
            if (sb.length() > 0) sb.append(id.startsWith("human") ? "-" : " ");
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
