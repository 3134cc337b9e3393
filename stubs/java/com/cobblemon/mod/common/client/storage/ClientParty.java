// Stand-in for the base mod's client copy of the player's party: six slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientParty {
    private final List<Pokemon> slots = new ArrayList<>(Collections.nCopies(6, null));

    public List<Pokemon> getSlots() {
        return slots;
    }

    public void set(int slot, Pokemon pokemon) {
        slots.set(slot, pokemon);
    }
}
