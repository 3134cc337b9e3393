/*
 * Sets up the NeoForge client by registering the config screen and drawing party type icons after
 * every GUI render. It also gives NetworkManager a sender that turns a Pokemon UUID into a
 * LearnsetRequestPacket bound for the server.
 */
package party.extras.neoforge.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import party.extras.client.PartyTypeIconRenderer;
import party.extras.network.LearnsetRequestPacket;
import party.extras.network.NetworkManager;

public class CobblemonPartyExtrasNeoForgeClient {

    public static void init(IEventBus modEventBus) {
        // Register config screen provider for NeoForge
        ConfigScreenProvider.register();

        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event) -> {
            float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
            PartyTypeIconRenderer.render(event.getGuiGraphics(), partialTick);
        });

        // Set up packet sending for learnset requests
        NetworkManager.setSender(pokemonUuid -> {
            // Each UUID passed to this callback goes out as one request packet.
            PacketDistributor.sendToServer(new LearnsetRequestPacket(pokemonUuid));
        });
    }
}
