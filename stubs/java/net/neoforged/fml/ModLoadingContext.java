// Stand-in for the loader's loading context: the container of the mod being constructed.
package net.neoforged.fml;

import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        activeContainer.registerExtensionPoint(point, extension);
    }
}
