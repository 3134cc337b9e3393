// Stand-in for the base mod's form: its types, abilities, learnset, egg groups and labels.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.Set;

public class FormData {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final AbilityPool abilities;
    private final Learnset moves;
    private final Set<EggGroup> eggGroups;
    private final Set<String> labels;

    public FormData(String name, ElementalType primaryType, ElementalType secondaryType, AbilityPool abilities,
                    Learnset moves, Set<EggGroup> eggGroups, Set<String> labels) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.abilities = abilities;
        this.moves = moves;
        this.eggGroups = eggGroups;
        this.labels = labels;
    }

    public String getName() {
        return name;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public AbilityPool getAbilities() {
        return abilities;
    }

    public Learnset getMoves() {
        return moves;
    }

    public Set<EggGroup> getEggGroups() {
        return eggGroups;
    }

    public Set<String> getLabels() {
        return labels;
    }
}
