// Stand-in for the base mod's species: read from a species data file, its standard form and others.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads name, dex number, base stats and a standard form named Normal from JSON, plus each listed
 * form; getForm falls back to the standard form.
 */
public class Species {
    public ResourceLocation resourceIdentifier;
    private final String name;
    private final int nationalPokedexNumber;
    private final Map<Stat, Integer> baseStats = new LinkedHashMap<>();
    private final FormData standardForm;
    private final List<FormData> forms = new ArrayList<>();

    public Species(ResourceLocation id, JsonObject json) {
        this.resourceIdentifier = id;
        this.name = json.get("name").getAsString();
        this.nationalPokedexNumber = json.get("nationalPokedexNumber").getAsInt();
        JsonObject stats = json.getAsJsonObject("baseStats");
        for (Stats stat : Stats.values()) baseStats.put(stat, stats.get(stat.getDataName()).getAsInt());
        this.standardForm = form("Normal", json, null);
        if (json.has("forms")) {
            for (JsonElement form : json.getAsJsonArray("forms")) {
                forms.add(form(form.getAsJsonObject().get("name").getAsString(), form.getAsJsonObject(), standardForm));
            }
        }
    }

    /** A form takes each field from its own data, else from the standard form. */
    private static FormData form(String name, JsonObject json, FormData base) {
        // Fields absent here come from base, which is null for the standard form, so that form
        // needs every field; a form setting primaryType alone gets no secondary type.
        return new FormData(name,
                json.has("primaryType") ? ElementalTypes.INSTANCE.get(json.get("primaryType").getAsString()) : base.getPrimaryType(),
                json.has("secondaryType") ? ElementalTypes.INSTANCE.get(json.get("secondaryType").getAsString())
                        : base != null && !json.has("primaryType") ? base.getSecondaryType() : null,
                json.has("abilities") ? AbilityPool.parse(strings(json, "abilities")) : base.getAbilities(),
                json.has("moves") ? Learnset.parse(strings(json, "moves")) : base.getMoves(),
                json.has("eggGroups") ? eggGroups(strings(json, "eggGroups")) : base.getEggGroups(),
                json.has("labels") ? new LinkedHashSet<>(strings(json, "labels")) : base.getLabels());
    }

    private static List<String> strings(JsonObject json, String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray(key)) values.add(e.getAsString());
        return values;
    }

    private static Set<EggGroup> eggGroups(List<String> ids) {
        Set<EggGroup> groups = new LinkedHashSet<>();
        for (String id : ids) groups.add(new EggGroup(id));
        return groups;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getTranslatedName() {
        return Component.translatable("cobblemon.species." + resourceIdentifier.getPath() + ".name");
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats;
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    /** The forms besides the standard one. */
    public List<FormData> getForms() {
        return forms;
    }

    public FormData getForm(String formName) {
        for (FormData form : forms) {
            if (form.getName().equalsIgnoreCase(formName)) return form;
        }
        return standardForm;
    }
}
