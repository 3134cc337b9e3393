// Stand-in for the base mod's Pokemon: species and form, level, nature, ability, moves, IVs,
// friendship, original trainer and tera type.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private final FormData form;
    /**
     * The level is fixed at creation in this stub, while Cobblemon's Pokemon lets it change later.
     */
    private final int level;
    private final MoveSet moveSet = new MoveSet();
    private final IVs ivs = new IVs();
    private Nature nature;
    private Ability ability;
    private int friendship;
    private UUID originalTrainer;
    private String originalTrainerName;
    private ElementalType teraType;

    public Pokemon(Species species, FormData form, int level) {
        this.species = species;
        this.form = form;
        this.level = level;
        this.teraType = form.getPrimaryType();
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public int getLevel() {
        return level;
    }

    /**
     * This stub always gives the species name; Cobblemon gives the nickname when one is set.
     */
    public MutableComponent getDisplayName() {
        return species.getTranslatedName();
    }

    public ElementalType getPrimaryType() {
        return form.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return form.getSecondaryType();
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public IVs getIvs() {
        return ivs;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = Math.max(0, Math.min(255, friendship));
    }

    public UUID getOriginalTrainer() {
        return originalTrainer;
    }

    public String getOriginalTrainerName() {
        return originalTrainerName;
    }

    public void setOriginalTrainer(UUID trainer, String name) {
        this.originalTrainer = trainer;
        this.originalTrainerName = name;
    }

    public ElementalType getTeraType() {
        return teraType;
    }

    public void setTeraType(ElementalType teraType) {
        this.teraType = teraType;
    }
}
