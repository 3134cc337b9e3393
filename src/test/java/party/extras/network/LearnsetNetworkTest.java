/*
 * Runs a learnset request from client to server through the mod's registered packet handlers. The
 * test sets NeoForge's paths, side and mod bus, builds the mod entry point, posts the payload
 * registration event, and then puts a Garchomp in a server player's party.
 * NetworkManager.requestLearnset asks for a Pokemon's moves by UUID, and getLearnset returns the
 * stored answer afterwards. A UUID that is not in the party still gets an answer, with empty
 * lists.
 */
package party.extras.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import party.extras.cobblemon.neoforge.CobblemonPartyExtrasNeoForge;

class LearnsetNetworkTest {

    @Test
    void clientAsksAndTheServerAnswersWithThePartyMembersLearnset(@TempDir Path dir) {
        // Points FML's paths at the temporary folder, so any files the mod writes stay there.
        FMLPaths.loadAbsolutePaths(dir);
        // Marks the environment as the client side before the mod is built.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // Sets the active container to the mod's id before the entry point is constructed.
        ModLoadingContext.get().setActiveContainer(new ModContainer("cobblemon_party_extras"));
        new CobblemonPartyExtrasNeoForge(modBus);
        // Posted after the entry point has subscribed to the bus, so its payload handlers get
        // registered.
        modBus.post(new RegisterPayloadHandlersEvent());

        ServerPlayer player = new ServerPlayer("Blue", UUID.randomUUID());
        // Requests are handled as coming from this player, so the server looks in this player's
        // party.
        PacketDistributor.connectedPlayer = player;
        Species species = PokemonSpecies.INSTANCE.getByName("garchomp");
        Pokemon garchomp = new Pokemon(species, species.getStandardForm(), 50);
        Cobblemon.INSTANCE.getStorage().getParty(player).add(garchomp);

        AtomicBoolean answered = new AtomicBoolean();
        // The callback runs when the answer arrives. The check right after the call shows the
        // round trip finishes within the call here.
        NetworkManager.requestLearnset(garchomp.getUuid(), () -> answered.set(true));
        assertTrue(answered.get());
        LearnsetResponsePacket answer = NetworkManager.getLearnset(garchomp.getUuid());
        // The egg, TM and tutor lists arrive as move ids.
        assertEquals(List.of("icefang"), answer.eggMoves());
        assertEquals(List.of("stoneedge", "fireblast"), answer.tmMoves());
        assertEquals(List.of("aquatail"), answer.tutorMoves());

        UUID stranger = UUID.randomUUID();
        NetworkManager.requestLearnset(stranger, () -> { });
        LearnsetResponsePacket empty = NetworkManager.getLearnset(stranger);
        // The empty answer still carries the UUID that was asked for.
        assertEquals(stranger, empty.pokemonUuid());
        assertTrue(empty.eggMoves().isEmpty() && empty.tmMoves().isEmpty() && empty.tutorMoves().isEmpty());
    }
}
