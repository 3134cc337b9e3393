// Part of the stand-in host: the game's class loader. It defines every class of the mod and the
// stand-ins itself (those under the host's own class path root), weaving the mixins of the mod's
// mixins config into their targets, and leaves libraries and the JDK to its parent.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.mixin.transformer.MixinApplier;

public class GameClassLoader extends ClassLoader {
    private final String ownRoot;
    private final MixinApplier applier;

    public GameClassLoader(ClassLoader parent, URL ownRoot, String mixinConfig) {
        super(parent);
        this.ownRoot = ownRoot.toString();
        this.applier = new MixinApplier(mixinConfig, this::bytes);
    }

    /** The bytes of a class by internal name, from the parent's class path; null when absent. */
    byte[] bytes(String internalName) {
        try (InputStream in = getParent().getResourceAsStream(internalName + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                String internalName = name.replace('.', '/');
                URL url = getParent().getResource(internalName + ".class");
                if (url == null || !url.toString().startsWith(ownRoot)) return super.loadClass(name, resolve);
                byte[] bytes = bytes(internalName);
                if (applier.isTarget(internalName)) bytes = applier.apply(internalName, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
