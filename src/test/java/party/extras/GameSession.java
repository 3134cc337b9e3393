package party.extras;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import host.Main;

/**
 * Starts the mod as the README's start command does, with the example party and a game directory
 * of the test's own, and plays typed commands into it.
 */
public class GameSession {
    public final Path gameDir;
    private final Function<String, String> game;

    public GameSession(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        // The returned function takes one typed command and returns the frame drawn after it.
        this.game = Main.start("party.json", gameDir.toString());
    }

    /** A session whose config file holds this JSON before the start. */
    public static GameSession withConfig(Path gameDir, String configJson) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // Written before the start, because the mod reads its config when it initialises.
        Files.writeString(gameDir.resolve("config/cobblemon_party_extras.json"), configJson);
        return new GameSession(gameDir);
    }

    /** Runs the commands in order and returns the frame drawn after the last. */
    public String play(String... commands) {
        String frame = "";
        for (String command : commands) {
            frame = game.apply(command);
        }
        return frame;
    }

    /** Calls a static method of a class inside the running game. */
    public Object call(String className, String method, Object... args) throws Exception {
        // Loading through the game's class loader means the static state seen is the running
        // game's.
        Class<?> type = game.getClass().getClassLoader().loadClass(className);
        for (var m : type.getMethods()) {
            // Takes the first public method with this name and argument count; overloads with the
            // same count are not told apart.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(null, args);
        }
        throw new NoSuchMethodException(className + "." + method);
    }
}
