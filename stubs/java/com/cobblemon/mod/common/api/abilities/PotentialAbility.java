// Stand-in for the base mod's ability that a form may have.
package com.cobblemon.mod.common.api.abilities;

public interface PotentialAbility {
    AbilityTemplate getTemplate();
}
