// Stand-in for the base mod's learnset: level-up moves by level, and egg, TM and tutor moves.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Learnset {
    private final TreeMap<Integer, List<MoveTemplate>> levelUpMoves = new TreeMap<>();
    private final List<MoveTemplate> eggMoves = new ArrayList<>();
    private final List<MoveTemplate> tmMoves = new ArrayList<>();
    private final List<MoveTemplate> tutorMoves = new ArrayList<>();

    /** Reads entries such as "7:ember", "egg:dragondance", "tm:earthquake" and "tutor:heatwave". */
    public static Learnset parse(Iterable<String> entries) {
        Learnset learnset = new Learnset();
        for (String entry : entries) {
            int colon = entry.indexOf(':');
            String kind = entry.substring(0, colon);
            MoveTemplate move = Moves.INSTANCE.getByName(entry.substring(colon + 1));
            if (move == null) continue;
            switch (kind) {
                case "egg" -> learnset.eggMoves.add(move);
                case "tm" -> learnset.tmMoves.add(move);
                case "tutor" -> learnset.tutorMoves.add(move);
                default -> learnset.levelUpMoves.computeIfAbsent(Integer.parseInt(kind), k -> new ArrayList<>()).add(move);
            }
        }
        return learnset;
    }

    public Map<Integer, List<MoveTemplate>> getLevelUpMoves() {
        return levelUpMoves;
    }

    public List<MoveTemplate> getEggMoves() {
        return eggMoves;
    }

    public List<MoveTemplate> getTmMoves() {
        return tmMoves;
    }

    public List<MoveTemplate> getTutorMoves() {
        return tutorMoves;
    }
}
