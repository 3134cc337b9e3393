/*
 * Computes type matchups from a fixed chart written in this class. chart() stores each attacking
 * type's three lists as space-padded strings, and getMultiplier looks up one attacker against one
 * defender. getEffectiveness multiplies that over the Pokemon's one or two types, and
 * getFullTypeMatchup sorts every registered type into a bucket by the product.
 * getWeaknessesCategorized keeps only the two weakness buckets of that result.
 */
package party.extras.cobblemon.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Type matchups of a Pokemon from the type chart: the product of the attacking type's multiplier
 * against each of the Pokemon's one or two types.
 */
public class PokemonWeaknessHelper {

    /**
     * Attacking type: the types it hits super effectively | not very effectively | not at all.
     */
    private static final Map<String, String[]> CHART = new HashMap<>();

    static {
        chart("normal", "", "rock steel", "ghost");
        chart("fire", "grass ice bug steel", "fire water rock dragon", "");
        chart("water", "fire ground rock", "water grass dragon", "");
        chart("electric", "water flying", "electric grass dragon", "ground");
        chart("grass", "water ground rock", "fire grass poison flying bug dragon steel", "");
        chart("ice", "grass ground flying dragon", "fire water ice steel", "");
        chart("fighting", "normal ice rock dark steel", "poison flying psychic bug fairy", "ghost");
        chart("poison", "grass fairy", "poison ground rock ghost", "steel");
        chart("ground", "fire electric poison rock steel", "grass bug", "flying");
        chart("flying", "grass fighting bug", "electric rock steel", "");
        chart("psychic", "fighting poison", "psychic steel", "dark");
        chart("bug", "grass psychic dark", "fire fighting poison flying ghost steel fairy", "");
        chart("rock", "fire ice flying bug", "fighting ground steel", "");
        chart("ghost", "psychic ghost", "dark", "normal");
        chart("dragon", "dragon", "steel", "fairy");
        chart("dark", "psychic ghost", "fighting dark fairy", "");
        chart("steel", "ice rock fairy", "fire water electric steel", "");
        chart("fairy", "fighting dragon dark", "fire poison steel", "");
    }

    private static void chart(String attacking, String superEffective, String notVeryEffective, String noEffect) {
        // Padding each list with spaces lets getMultiplier search for " name ", so one type name
        // cannot match inside a longer one.
        CHART.put(attacking, new String[]{" " + superEffective + " ", " " + notVeryEffective + " ", " " + noEffect + " "});
    }

    public static class TypeMatchupResult {
        public final List<ElementalType> x4Weaknesses = new ArrayList<>();
        public final List<ElementalType> x2Weaknesses = new ArrayList<>();
        public final List<ElementalType> x2Resistances = new ArrayList<>();
        public final List<ElementalType> x4Resistances = new ArrayList<>();
        public final List<ElementalType> immunities = new ArrayList<>();
    }

    public static class WeaknessResult {
        public final List<ElementalType> x2Weaknesses = new ArrayList<>();
        public final List<ElementalType> x4Weaknesses = new ArrayList<>();
    }

    /**
     * The multiplier of one attacking type against one defending type: 2, 1, 0.5 or 0.
     */
    public static float getMultiplier(ElementalType attacking, ElementalType defending) {
        // An attacking type missing from the chart hits neutrally, and so does any attack against
        // a null defending type.
        String[] row = CHART.get(attacking.getName().toLowerCase());
        if (row == null || defending == null) return 1f;
        // Example: fire against grass finds " grass " in the super effective list " grass ice bug
        // steel ", which gives 2.
        String name = " " + defending.getName().toLowerCase() + " ";
        // Immunity is checked first, so a type in the no-effect list gives 0 whatever the other
        // lists hold.
        if (row[2].contains(name)) return 0f;
        if (row[0].contains(name)) return 2f;
        if (row[1].contains(name)) return 0.5f;
        return 1f;
    }

    /**
     * The multiplier of an attacking type against the Pokemon's types: 4, 2, 1, 0.5, 0.25 or 0.
     */
    public static float getEffectiveness(ElementalType attacking, Pokemon pokemon) {
        // Example: ground against a fire/flying Pokemon gives 2 from fire, then times 0 from
        // flying, so 0 in all.
        float multiplier = getMultiplier(attacking, pokemon.getPrimaryType());
        // A single-typed Pokemon has no second factor, so its result is one of 2, 1, 0.5 or 0.
        if (pokemon.getSecondaryType() != null) {
            multiplier *= getMultiplier(attacking, pokemon.getSecondaryType());
        }
        return multiplier;
    }

    public static TypeMatchupResult getFullTypeMatchup(Pokemon pokemon) {
        TypeMatchupResult result = new TypeMatchupResult();
        // Every registered type is scored; types the chart does not name come out as 1 and land in
        // no list.
        for (ElementalType attacking : ElementalTypes.INSTANCE.all()) {
            float multiplier = getEffectiveness(attacking, pokemon);
            // 0 is tested first so immunities are never taken for resistances. The possible
            // products are 4, 2, 1, 0.5, 0.25 and 0, so each comparison picks exactly one of them,
            // and a neutral 1 falls through every branch and is dropped.
            if (multiplier == 0f) result.immunities.add(attacking);
            else if (multiplier >= 4f) result.x4Weaknesses.add(attacking);
            else if (multiplier >= 2f) result.x2Weaknesses.add(attacking);
            else if (multiplier <= 0.25f) result.x4Resistances.add(attacking);
            else if (multiplier <= 0.5f) result.x2Resistances.add(attacking);
        }
        return result;
    }

    public static WeaknessResult getWeaknessesCategorized(Pokemon pokemon) {
        // Builds on the full matchup and copies over only the two weakness lists.
        TypeMatchupResult matchup = getFullTypeMatchup(pokemon);
        WeaknessResult result = new WeaknessResult();
        result.x2Weaknesses.addAll(matchup.x2Weaknesses);
        result.x4Weaknesses.addAll(matchup.x4Weaknesses);
        return result;
    }
}
