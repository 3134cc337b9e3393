// Stand-in for the base mod's common entry: its server storage.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

public class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();

    public PokemonStoreManager getStorage() {
        return storage;
    }
}
