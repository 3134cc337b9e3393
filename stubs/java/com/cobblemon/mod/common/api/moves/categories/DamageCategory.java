// Stand-in for the base mod's damage category: physical, special or status.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public enum DamageCategory {
    PHYSICAL, SPECIAL, STATUS;

    public String getName() {
        return name().toLowerCase();
    }

    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.move.category." + getName());
    }

    public int getTextureXMultiplier() {
        return ordinal();
    }
}
