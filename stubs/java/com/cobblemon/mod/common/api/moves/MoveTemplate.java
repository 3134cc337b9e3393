// Stand-in for the base mod's move template: one move's type, category, power, accuracy and PP.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final double accuracy;
    private final int pp;

    public MoveTemplate(String name, ElementalType elementalType, DamageCategory damageCategory, double power, double accuracy, int pp) {
        this.name = name;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.move." + name);
    }

    public MutableComponent getDescription() {
        return Component.translatable("cobblemon.move." + name + ".desc");
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    /** 0 for a move that deals no direct damage. */
    public double getPower() {
        return power;
    }

    /** -1 for a move that never misses. */
    public double getAccuracy() {
        return accuracy;
    }

    public int getPp() {
        return pp;
    }
}
