// Stand-in for the base mod's six permanent stats.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public enum Stats implements Stat {
    HP("hp", "hp"), ATTACK("atk", "attack"), DEFENCE("def", "defence"), SPECIAL_ATTACK("spa", "special_attack"),
    SPECIAL_DEFENCE("spd", "special_defence"), SPEED("spe", "speed");

    public static final Companion Companion = new Companion();

    private final String showdownId;
    private final String dataName;

    Stats(String showdownId, String dataName) {
        this.showdownId = showdownId;
        this.dataName = dataName;
    }

    @Override
    public String getShowdownId() {
        return showdownId;
    }

    /** The key of this stat in the species and party data files. */
    public String getDataName() {
        return dataName;
    }

    @Override
    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.stat." + dataName + ".name");
    }

    public static final class Companion {
        /** The stat with this showdown id; any other id is refused. */
        public Stats getStat(String showdownId) {
            for (Stats stat : values()) {
                if (stat.showdownId.equals(showdownId)) return stat;
            }
            throw new IllegalArgumentException("no stat " + showdownId);
        }
    }
}
