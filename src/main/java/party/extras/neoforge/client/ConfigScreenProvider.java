package party.extras.neoforge.client;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import party.extras.client.PartyExtrasConfigScreen;

/**
 * Lets the loader's mods list open the config screen, with the mods list as its parent.
 */
public class ConfigScreenProvider {
    public static void register() {
        // Each call of the factory builds a new screen whose parent is the mods list screen passed
        // in.
        ModLoadingContext.get().registerExtensionPoint(IConfigScreenFactory.class,
                () -> (container, parent) -> new PartyExtrasConfigScreen(parent));
    }
}
