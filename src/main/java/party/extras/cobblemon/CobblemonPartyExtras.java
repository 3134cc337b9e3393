package party.extras.cobblemon;

import party.extras.config.PartyExtrasConfig;

/**
 * Loader-neutral common setup.
 */
public class CobblemonPartyExtras {
    public static final String MOD_ID = "cobblemon_party_extras";

    public static void init() {
        PartyExtrasConfig.load();
    }
}
