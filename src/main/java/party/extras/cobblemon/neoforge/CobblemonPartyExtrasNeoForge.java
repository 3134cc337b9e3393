package party.extras.cobblemon.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import party.extras.cobblemon.CobblemonPartyExtras;
import party.extras.neoforge.client.CobblemonPartyExtrasNeoForgeClient;

@Mod("cobblemon_party_extras")
public class CobblemonPartyExtrasNeoForge {
    /**
     * The client init runs only on the client distribution, so a dedicated server never loads the
     * client class or registers its event handlers.
     */
    public CobblemonPartyExtrasNeoForge(IEventBus modEventBus) {
        // This method is invoked by the NeoForge mod loader when it is ready
        // to load your mod.

        // Run our common setup.
        CobblemonPartyExtras.init();

        // Initialize NeoForge-specific client event handling
        if (FMLEnvironment.dist.isClient()) {
            CobblemonPartyExtrasNeoForgeClient.init(modEventBus);
        }
    }
}
