// Stand-in for the base mod's elemental type: its name, hue and column in the type icon sheet.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ElementalType {
    private final String name;
    private final int hue;
    private final int textureXMultiplier;

    ElementalType(String name, int hue, int textureXMultiplier) {
        this.name = name;
        this.hue = hue;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.type." + name);
    }

    public int getHue() {
        return hue;
    }

    public int getTextureXMultiplier() {
        return textureXMultiplier;
    }

    @Override
    public String toString() {
        return name;
    }
}
