// Part of the stand-in host: the game client with one player, run inside the game class loader.
// It marks the client dist, constructs the mod as the loader does, posts payload registration,
// loads the party file (the same Pokemon on the server side and the client side), and turns each
// typed command into the player's input, answering with what the frame then drew.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PartyOverlay;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Runs as a function from one typed line to a printed frame: apply parses the words and acts on
 * the open screen or sets the HUD flag, then render draws the overlay and event (for hud) and the
 * screen into a fresh GuiGraphics and lists what it recorded; the mouse position persists between
 * commands.
 */
public class Game implements Function<String, String> {
    static final String HELP = """
            commands: summary N (open the summary at party slot N) | tab info|moves | swap N (move swap for move slot N)
              | mouse X Y | click X Y | scroll X Y AMOUNT | key escape|CODE | hud (draw the HUD) | config (the mod's
              config screen from the mods list) | quit""";
    /**
     * Every frame reports a partial tick of 1, whatever is asked.
     */
    private static final DeltaTracker FRAME = runsNormally -> 1f;

    private final Minecraft minecraft = Minecraft.getInstance();
    private final PartyOverlay partyOverlay = new PartyOverlay();
    private final ModContainer container;
    private final List<Pokemon> party = new ArrayList<>();
    private int mouseX;
    private int mouseY;

    public Game(String modClass, String modId, String partyFile, String gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(Path.of(gameDir));
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId);
        ModLoadingContext.get().setActiveContainer(container);
        Class.forName(modClass, true, getClass().getClassLoader()).getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        loadParty(Path.of(partyFile));
    }

    private void loadParty(Path file) throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        String name = json.get("player").getAsString();
        ServerPlayer player = new ServerPlayer(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        PacketDistributor.connectedPlayer = player;
        JsonArray members = json.getAsJsonArray("party");
        // At most six members are read; slot i on the client matches index i of party.
        for (int i = 0; i < members.size() && i < 6; i++) {
            Pokemon pokemon = pokemon(members.get(i).getAsJsonObject(), player);
            party.add(pokemon);
            Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
            CobblemonClient.INSTANCE.getStorage().getMyParty().set(i, pokemon);
        }
    }

    private static Pokemon pokemon(JsonObject json, ServerPlayer trainer) {
        String id = json.get("species").getAsString();
        Species species = PokemonSpecies.INSTANCE.getByName(id);
        if (species == null) throw new IllegalArgumentException("unknown species " + id);
        FormData form = json.has("form") ? species.getForm(json.get("form").getAsString()) : species.getStandardForm();
        Pokemon pokemon = new Pokemon(species, form, json.has("level") ? json.get("level").getAsInt() : 50);
        pokemon.setNature(Nature.byName(json.has("nature") ? json.get("nature").getAsString() : "hardy"));
        String ability = json.has("ability") ? json.get("ability").getAsString()
                : form.getAbilities().getMapping().values().iterator().next().get(0).getTemplate().getName();
        pokemon.setAbility(new Ability(new AbilityTemplate(ability)));
        pokemon.setFriendship(json.has("friendship") ? json.get("friendship").getAsInt() : 70);
        pokemon.setOriginalTrainer(trainer.getUUID(), trainer.getScoreboardName());
        if (json.has("teraType")) pokemon.setTeraType(ElementalTypes.INSTANCE.get(json.get("teraType").getAsString()));
        JsonArray moves = json.has("moves") ? json.getAsJsonArray("moves") : new JsonArray();
        for (int i = 0; i < moves.size() && i < 4; i++) {
            MoveTemplate move = Moves.INSTANCE.getByName(moves.get(i).getAsString());
            if (move == null) throw new IllegalArgumentException("unknown move " + moves.get(i));
            pokemon.getMoveSet().setMove(i, new Move(move, move.getPp()));
        }
        JsonObject ivs = json.has("ivs") ? json.getAsJsonObject("ivs") : new JsonObject();
        for (Stats stat : Stats.values()) {
            if (ivs.has(stat.getDataName())) pokemon.getIvs().set(stat, ivs.get(stat.getDataName()).getAsInt());
        }
        return pokemon;
    }

    @Override
    public String apply(String line) {
        String[] w = line.trim().split("\\s+");
        boolean hud = false;
        try {
            Screen screen = minecraft.screen;
            switch (w[0]) {
                // Slots are typed from 1 and stored from 0, so summary 1 opens party index 0.
                case "summary" -> minecraft.setScreen(new Summary(party, Integer.parseInt(w[1]) - 1));
                case "tab" -> summary().displayMainScreen(w[1].equals("moves") ? 1 : 0);
                case "swap" -> summary().openMoveSwap(Integer.parseInt(w[1]) - 1);
                case "mouse" -> moveMouse(w);
                case "click" -> {
                    moveMouse(w);
                    render(false); // the mouse is drawn over its target before the button goes down
                    // The release is sent only when the press was handled.
                    if (screen != null && screen.mouseClicked(mouseX, mouseY, 0)) screen.mouseReleased(mouseX, mouseY, 0);
                }
                case "scroll" -> {
                    moveMouse(w);
                    if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(w[3]));
                }
                case "key" -> {
                    // 256 and 257 are the GLFW codes for escape and enter; any other word must be
                    // a number.
                    int code = w[1].equalsIgnoreCase("escape") ? 256 : w[1].equalsIgnoreCase("enter") ? 257 : Integer.parseInt(w[1]);
                    if (screen != null) screen.keyPressed(code, 0, 0);
                }
                case "hud" -> hud = true;
                case "config" -> {
                    var factory = container.getCustomExtension(IConfigScreenFactory.class);
                    if (factory.isEmpty()) return "the mod has no config screen";
                    minecraft.setScreen(factory.get().createScreen(container, screen));
                }
                case "help" -> {
                    return HELP;
                }
                default -> {
                    return "unknown command: " + w[0] + "\n" + HELP;
                }
            }
        } catch (RuntimeException e) {
            return "error: " + e;
        }
        return render(hud);
    }

    private Summary summary() {
        if (minecraft.screen instanceof Summary summary) return summary;
        throw new IllegalStateException("no summary is open");
    }

    private void moveMouse(String[] w) {
        mouseX = Integer.parseInt(w[1]);
        mouseY = Integer.parseInt(w[2]);
    }

    private String render(boolean hud) {
        GuiGraphics graphics = new GuiGraphics();
        if (hud) {
            partyOverlay.render(graphics, FRAME);
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, FRAME));
        }
        Screen screen = minecraft.screen;
        if (screen != null) screen.render(graphics, mouseX, mouseY, 1f);
        StringBuilder out = new StringBuilder("== frame: " + (screen == null ? "no screen" : screen.getClass().getSimpleName())
                + ", mouse " + mouseX + "," + mouseY + " ==");
        for (String drawn : graphics.lines()) out.append('\n').append(drawn);
        return out.toString();
    }
}
