// Stand-in for the base mod's move set: four move slots.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoveSet {
    private final Move[] moves = new Move[4];

    public Move get(int index) {
        return moves[index];
    }

    public void setMove(int index, Move move) {
        moves[index] = move;
    }

    public List<Move> getMoves() {
        return new ArrayList<>(Arrays.stream(moves).filter(m -> m != null).toList());
    }
}
