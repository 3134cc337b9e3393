package party.extras.cobblemon.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The result of TeamAnalyzer, as TeamAnalyzerScreen shows it; types are named by their ids.
 */
public class TeamAnalysis {
    /**
     * The party size as given, used for the half-the-team rule.
     */
    public int pokemonCount;
    public final Set<String> teamTypes = new LinkedHashSet<>();
    /** Types that at least one of the team's own types hits super effectively. */
    public final Set<String> superEffectiveAgainst = new LinkedHashSet<>();
    /**
     * Types that none of the team's own types hits super effectively.
     */
    public final Set<String> missingCoverage = new LinkedHashSet<>();
    /** Attacking type to how many members it hits super effectively, most first. */
    public final Map<String, Integer> sharedWeaknesses = new LinkedHashMap<>();
    /**
     * Attacking type to how many members take less than neutral damage from it, immunities
     * included, in type order.
     */
    public final Map<String, Integer> sharedResistances = new LinkedHashMap<>();
    /**
     * Attacking type to the names of the members weak to it; it has the same keys as
     * sharedWeaknesses.
     */
    public final Map<String, List<String>> weaknessPokemonNames = new LinkedHashMap<>();
    /**
     * Attacking types that at least one member takes no damage from.
     */
    public final Set<String> teamImmunities = new LinkedHashSet<>();
    public final List<String> suggestions = new ArrayList<>();
}
