// Stand-in for the game's language table: every assets/*/lang/en_us.json found on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.jar.JarEntry;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load(Language.class.getClassLoader());
        }
        return instance;
    }

    private void load(ClassLoader loader) {
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(root.toURI()))) {
                        for (Path ns : namespaces) {
                            // Only en_us is read, where the game loads the chosen language over an
                            // en_us fallback.
                            Path lang = ns.resolve("lang/en_us.json");
                            if (Files.exists(lang)) read(Files.newInputStream(lang));
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    var jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(jar.getInputStream(entry));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the lang files", e);
        }
    }

    private void read(InputStream in) throws java.io.IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
        }
    }

    /** The key itself stands when it has no translation, as in the game. */
    public String format(String key, Object... args) {
        String pattern = table.getOrDefault(key, key);
        if (args.length == 0) return pattern;
        try {
            // String.format takes any Java format here, whereas the game parses only %s and %n$s
            // placeholders itself.
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
