// Stand-in for the base mod's client entry: its client storage; no battle runs here.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientStorageManager storage = new ClientStorageManager();

    public ClientStorageManager getStorage() {
        return storage;
    }

    /**
     * Always null here, unlike Cobblemon, which gives the battle the client is in.
     */
    public Object getBattle() {
        return null;
    }
}
