// Stand-in for the base mod's individual values, 0 to 31 a stat.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.HashMap;
import java.util.Map;

public class IVs {
    private final Map<Stat, Integer> values = new HashMap<>();

    public void set(Stat stat, int value) {
        values.put(stat, Math.max(0, Math.min(31, value)));
    }

    public int getOrDefault(Stat stat) {
        return values.getOrDefault(stat, 0);
    }
}
