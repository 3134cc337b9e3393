// Stand-in for the base mod's ability pool: potential abilities by priority.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class AbilityPool {
    private final Map<Priority, List<PotentialAbility>> mapping = new EnumMap<>(Priority.class);

    /** Reads entries such as "blaze" (regular) and "h:solarpower" (hidden). */
    public static AbilityPool parse(Iterable<String> entries) {
        AbilityPool pool = new AbilityPool();
        for (String entry : entries) {
            boolean hidden = entry.startsWith("h:");
            AbilityTemplate template = new AbilityTemplate(hidden ? entry.substring(2) : entry);
            pool.mapping.computeIfAbsent(hidden ? Priority.LOWEST : Priority.NORMAL, p -> new ArrayList<>())
                    .add(hidden ? new HiddenAbility(template) : new CommonAbility(template));
        }
        return pool;
    }

    public Map<Priority, List<PotentialAbility>> getMapping() {
        return mapping;
    }
}
