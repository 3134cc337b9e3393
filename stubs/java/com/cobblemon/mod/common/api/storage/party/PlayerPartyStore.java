// Stand-in for the base mod's server-side party of one player: six slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PlayerPartyStore {
    private final Pokemon[] slots = new Pokemon[6];

    /** The Pokemon in a slot, or null for an empty slot or one outside the party. */
    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    /** Puts the Pokemon in the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return false;
    }
}
