// Stand-in for the base mod's regular potential ability.
package com.cobblemon.mod.common.api.abilities;

public record CommonAbility(AbilityTemplate template) implements PotentialAbility {
    @Override
    public AbilityTemplate getTemplate() {
        return template;
    }
}
