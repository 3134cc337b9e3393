/*
 * Builds the reply to a learnset request by finding the requested Pokemon among the first six
 * slots of the requesting player's party. It then collects the names of that Pokemon's form egg,
 * TM and tutor moves into a LearnsetResponsePacket. Any Exception, or a UUID that is not found,
 * gives a packet with the same UUID and three empty lists, so a reply is returned rather than
 * thrown. Each step is logged at info level.
 */
package party.extras.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side handler for learnset requests.
 */
public class LearnsetServerHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("PartyExtras");

    /**
     * Handles a learnset request and returns the response packet.
     */
    public static LearnsetResponsePacket handleRequest(ServerPlayer player, UUID pokemonUuid) {
        LOGGER.info("[PartyExtras] Received learnset request for Pokemon UUID: {}", pokemonUuid);

        try {
            // Get player's party
            Object party = Cobblemon.INSTANCE.getStorage().getParty(player);
            LOGGER.info("[PartyExtras] Got party: {}", party);

            // Find the Pokemon with the matching UUID
            Pokemon pokemon = null;

            // Use reflection to access party slots through the get(int) method
            Method getMethod = party.getClass().getMethod("get", int.class);
            // get(int) is found by reflection on the party's runtime class. Slots 0 to 5 are
            // scanned, values that are not a Pokemon (such as null) are skipped, and the first
            // UUID match ends the scan.
            for (int i = 0; i < 6; i++) {
                Object p = getMethod.invoke(party, i);
                if (p instanceof Pokemon poke) {
                    LOGGER.info("[PartyExtras] Slot {}: {} (UUID: {})", i, poke.getSpecies().getName(), poke.getUuid());
                    if (poke.getUuid().equals(pokemonUuid)) {
                        pokemon = poke;
                        break;
                    }
                }
            }

            // A UUID that belongs to a Pokemon outside this player's party yields empty lists
            // rather than an error.
            if (pokemon == null) {
                LOGGER.warn("[PartyExtras] Pokemon not found in party!");
                return new LearnsetResponsePacket(pokemonUuid, List.of(), List.of(), List.of());
            }

            LOGGER.info("[PartyExtras] Found Pokemon: {}", pokemon.getSpecies().getName());

            // Get form's moves (Learnset)
            Learnset learnset = pokemon.getForm().getMoves();

            // Extract move names from each category
            List<String> eggMoves = new ArrayList<>();
            List<String> tmMoves = new ArrayList<>();
            List<String> tutorMoves = new ArrayList<>();

            // Only each MoveTemplate's name is sent, in the order the learnset returns it.
            for (MoveTemplate move : learnset.getEggMoves()) {
                eggMoves.add(move.getName());
            }

            for (MoveTemplate move : learnset.getTmMoves()) {
                tmMoves.add(move.getName());
            }

            for (MoveTemplate move : learnset.getTutorMoves()) {
                tutorMoves.add(move.getName());
            }

            LOGGER.info("[PartyExtras] Sending response - Egg: {}, TM: {}, Tutor: {}",
                eggMoves.size(), tmMoves.size(), tutorMoves.size());

            return new LearnsetResponsePacket(pokemonUuid, eggMoves, tmMoves, tutorMoves);

        } catch (Exception e) {
            // This catches a missing get method, failed reflective calls and errors from the
            // Cobblemon lookups, and the request still gets an empty reply.
            LOGGER.error("[PartyExtras] Error handling learnset request", e);
            return new LearnsetResponsePacket(pokemonUuid, List.of(), List.of(), List.of());
        }
    }
}
