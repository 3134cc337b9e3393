// Stand-in for the base mod's ability of one Pokemon.
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final AbilityTemplate template;

    public Ability(AbilityTemplate template) {
        this.template = template;
    }

    public AbilityTemplate getTemplate() {
        return template;
    }

    public String getDisplayName() {
        return template.getDisplayName();
    }
}
