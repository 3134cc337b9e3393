// Stand-in for the base mod's stat.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.network.chat.MutableComponent;

public interface Stat {
    String getShowdownId();

    MutableComponent getDisplayName();
}
