package party.extras.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Loader-neutral side of the learnset request: the loader code hands in how a request is sent,
 * and hands back the server's answers, which are kept by Pokemon UUID.
 */
public class NetworkManager {
    private static Consumer<UUID> sender;
    /**
     * Answers stay after their listener has run, so later rebuilds read them through getLearnset.
     */
    private static final Map<UUID, LearnsetResponsePacket> responses = new HashMap<>();
    private static final Map<UUID, Runnable> listeners = new HashMap<>();

    public static void setSender(Consumer<UUID> learnsetSender) {
        sender = learnsetSender;
    }

    /**
     * Asks the server for a Pokemon's egg, TM and tutor moves; onAnswer runs once the answer is
     * kept. Without a sender nothing is sent.
     */
    public static void requestLearnset(UUID pokemonUuid, Runnable onAnswer) {
        if (sender == null) {
            return;
        }
        // One listener per Pokemon: a second request before the answer arrives replaces the first
        // callback.
        listeners.put(pokemonUuid, onAnswer);
        sender.accept(pokemonUuid);
    }

    public static void handleResponse(LearnsetResponsePacket response) {
        // The answer is stored before the listener runs, because the listener reads it back
        // through getLearnset.
        responses.put(response.pokemonUuid(), response);
        // Removed before it runs, so each request's callback runs at most once.
        Runnable listener = listeners.remove(response.pokemonUuid());
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * The last answer for this Pokemon, or null before one came.
     */
    public static LearnsetResponsePacket getLearnset(UUID pokemonUuid) {
        return responses.get(pokemonUuid);
    }
}
