/*
 * Common setup, in which init loads the settings file into PartyExtrasConfig's shared instance.
 */
package party.extras.cobblemon;

import party.extras.config.PartyExtrasConfig;

/**
 * Loader-neutral common setup.
 */
public class CobblemonPartyExtras {
    public static void init() {
        PartyExtrasConfig.load();
    }
}
