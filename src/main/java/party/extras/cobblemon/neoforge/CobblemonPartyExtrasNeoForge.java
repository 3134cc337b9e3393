package party.extras.cobblemon.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import net.minecraft.server.level.ServerPlayer;

import party.extras.cobblemon.CobblemonPartyExtras;
import party.extras.neoforge.client.CobblemonPartyExtrasNeoForgeClient;
import party.extras.network.LearnsetRequestPacket;
import party.extras.network.LearnsetResponsePacket;
import party.extras.network.LearnsetServerHandler;
import party.extras.network.NetworkManager;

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

        // Both payloads are registered on every dist, so the server can answer the client.
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, CobblemonPartyExtrasNeoForge::registerPayloads);

        // Initialize NeoForge-specific client event handling
        if (FMLEnvironment.dist.isClient()) {
            CobblemonPartyExtrasNeoForgeClient.init(modEventBus);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(LearnsetRequestPacket.TYPE, LearnsetRequestPacket.CODEC, (payload, context) -> {
            ServerPlayer player = (ServerPlayer) context.player();
            PacketDistributor.sendToPlayer(player, LearnsetServerHandler.handleRequest(player, payload.pokemonUuid()));
        });
        registrar.playToClient(LearnsetResponsePacket.TYPE, LearnsetResponsePacket.CODEC,
                (payload, context) -> NetworkManager.handleResponse(payload));
    }
}
