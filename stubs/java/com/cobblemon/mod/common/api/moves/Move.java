// Stand-in for the base mod's move in a Pokemon's move set: its template and remaining PP.
package com.cobblemon.mod.common.api.moves;

public class Move {
    private final MoveTemplate template;
    private int currentPp;

    public Move(MoveTemplate template, int currentPp) {
        this.template = template;
        this.currentPp = currentPp;
    }

    public MoveTemplate getTemplate() {
        return template;
    }

    public String getName() {
        return template.getName();
    }

    public int getCurrentPp() {
        return currentPp;
    }

    public int getMaxPp() {
        return template.getPp();
    }
}
