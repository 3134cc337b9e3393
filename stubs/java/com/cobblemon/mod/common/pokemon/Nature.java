// Stand-in for the base mod's nature: the stat it raises and the stat it lowers.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.List;

public class Nature {
    private static final List<Stats> ORDER = List.of(Stats.ATTACK, Stats.DEFENCE, Stats.SPEED, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE);
    private static final List<String> NAMES = List.of(
            "hardy", "lonely", "brave", "adamant", "naughty",
            "bold", "docile", "relaxed", "impish", "lax",
            "timid", "hasty", "serious", "jolly", "naive",
            "modest", "mild", "quiet", "bashful", "rash",
            "calm", "gentle", "sassy", "careful", "quirky");

    private final String name;
    private final Stat increasedStat;
    private final Stat decreasedStat;

    private Nature(String name, Stat increasedStat, Stat decreasedStat) {
        this.name = name;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
    }

    /** The 25 natures in a 5x5 table: the row raises one stat, the column lowers one; the diagonal is neutral. */
    public static Nature byName(String name) {
        int index = NAMES.indexOf(name.toLowerCase());
        if (index < 0) throw new IllegalArgumentException("no nature " + name);
        Stats up = ORDER.get(index / 5);
        Stats down = ORDER.get(index % 5);
        return up == down ? new Nature(NAMES.get(index), null, null) : new Nature(NAMES.get(index), up, down);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return "cobblemon.nature." + name;
    }

    public Stat getIncreasedStat() {
        return increasedStat;
    }

    public Stat getDecreasedStat() {
        return decreasedStat;
    }
}
