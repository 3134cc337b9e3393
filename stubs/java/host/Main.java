// The stand-in host: does the game's part in starting the mod and no more. It reads the mod's
// mods.toml, finds its @Mod class, builds the game's class loader that weaves the mod's mixins,
// starts the game (host.Game) inside it with the player's party, then passes each line typed on
// standard input to the game as the player's input and prints the frame it drew.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class Main {
    public static void main(String[] args) throws Exception {
        String party = null;
        String gameDir = "run";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-gameDir") && i + 1 < args.length) {
                gameDir = args[++i];
            } else {
                party = args[i];
            }
        }
        if (party == null) {
            System.err.println("usage: host.Main PARTY.json [-gameDir DIR]");
            System.exit(2);
        }
        Function<String, String> game = start(party, gameDir);
        System.out.println(game.apply("help"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) break;
            if (!line.isEmpty()) System.out.println(game.apply(line));
        }
    }

    /** Starts the game with the mod loaded; the function takes one input line and returns the frame drawn. */
    @SuppressWarnings("unchecked")
    public static Function<String, String> start(String partyFile, String gameDir) throws Exception {
        ClassLoader parent = Main.class.getClassLoader();
        URL ownRoot = Main.class.getProtectionDomain().getCodeSource().getLocation();
        String modsToml = read(parent, "META-INF/neoforge.mods.toml");
        String modId = tomlValue(modsToml, "modId");
        String modClass = findModClass(Path.of(ownRoot.toURI()), modId);
        GameClassLoader loader = new GameClassLoader(parent, ownRoot, read(parent, tomlValue(modsToml, "config")));
        return (Function<String, String>) loader.loadClass("host.Game")
                .getConstructor(String.class, String.class, String.class, String.class)
                .newInstance(modClass, modId, partyFile, gameDir);
    }

    private static String read(ClassLoader loader, String resource) throws IOException {
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("missing " + resource);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String tomlValue(String toml, String key) {
        // This takes the first quoted key = "value" line anywhere in the file, unlike the game's
        // TOML parser, which reads tables and other value forms.
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!m.find()) throw new IllegalStateException("mods.toml has no " + key);
        return m.group(1);
    }

    /** The class annotated @Mod(modId) under the class path root, found as the loader does, without loading it. */
    private static String findModClass(Path root, String modId) throws IOException {
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            if (node.visibleAnnotations == null) continue;
            for (AnnotationNode a : node.visibleAnnotations) {
                if (a.desc.equals("Lnet/neoforged/fml/common/Mod;") && modId.equals(a.values.get(1))) {
                    return node.name.replace('/', '.');
                }
            }
        }
        throw new IllegalStateException("no @Mod(\"" + modId + "\") class");
    }
}
