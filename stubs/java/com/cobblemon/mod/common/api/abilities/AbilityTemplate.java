// Stand-in for the base mod's ability template.
package com.cobblemon.mod.common.api.abilities;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }
}
