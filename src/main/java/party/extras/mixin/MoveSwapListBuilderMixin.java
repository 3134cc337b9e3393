/*
 * When the constructor ends, this mixin copies the screen's own rows, builds the list once, and
 * asks the server for the learnset, with a rebuild as the callback. Each refresh clears the list,
 * adds the base rows back and resets the tracker. It then adds the groups in a fixed order: future
 * level-up moves, egg moves, then TM and tutor moves. A shared set of names keeps any move from
 * appearing twice. Egg, TM and tutor moves come from the server's stored answer for this Pokemon's
 * UUID when there is one, and otherwise from LearnsetLoader.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.client.MoveSwapFilterAccess;
import party.extras.cobblemon.client.LearnsetLoader;
import party.extras.cobblemon.client.MoveSwapCategoryTracker;
import party.extras.config.PartyExtrasConfig;
import party.extras.network.LearnsetResponsePacket;
import party.extras.network.NetworkManager;

/**
 * Appends the extra groups to the move swap list after the screen built its own rows: future
 * level-up moves, egg moves, and TM and tutor moves, each under a separator row and only while its
 * config toggle is on, and records them in MoveSwapCategoryTracker.
 */
@Mixin(value = MoveSwapScreen.class, remap = false)
public abstract class MoveSwapListBuilderMixin extends SummaryScrollList<MoveSwapScreen.MoveSlot> implements MoveSwapFilterAccess {

    @Shadow
    @Final
    private Pokemon pokemon;

    /**
     * The rows the screen built itself; every rebuild starts from them.
     */
    @Unique
    private List<MoveSwapScreen.MoveSlot> partyExtras$baseEntries;

    protected MoveSwapListBuilderMixin(int listX, int listY, int width, int height, int slotHeight) {
        super(listX, listY, width, height, slotHeight);
    }

    /**
     * Builds from the loaded species data at once, then again when the server's answer comes.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void partyExtras$onInit(int listX, int listY, Pokemon pokemon, Consumer<MoveTemplate> onPick, CallbackInfo ci) {
        // The copy is taken before anything is added, so later refreshes never find the extra
        // groups among the base rows.
        partyExtras$baseEntries = new ArrayList<>(children());
        partyExtras$refreshEntries();
        // The callback runs refresh again once handleResponse stores the answer. With no sender
        // set, no request goes out and the list keeps the local data.
        NetworkManager.requestLearnset(pokemon.getUuid(), this::partyExtras$refreshEntries);
    }

    @Override
    public void partyExtras$refreshEntries() {
        // Clearing first and adding the base rows back lets refresh run again, for example after a
        // filter change, without repeating rows.
        clearEntries();
        partyExtras$baseEntries.forEach(this::addEntry);
        // The tracker is reset before any group is added, because addFutureMove and addSeparator
        // write into it.
        MoveSwapCategoryTracker.reset();
        PartyExtrasConfig config = PartyExtrasConfig.get();

        // Moves already known or already in the list are not listed again.
        Set<String> listed = new HashSet<>();
        pokemon.getMoveSet().getMoves().forEach(move -> listed.add(move.getName()));
        // The base rows' names go in too, so the extra groups skip moves the screen already shows.
        partyExtras$baseEntries.forEach(slot -> listed.add(slot.getMove().getName()));

        if (config.showLevelUpMoves) {
            List<MoveTemplate> future = new ArrayList<>();
            for (Map.Entry<Integer, List<MoveTemplate>> level : pokemon.getForm().getMoves().getLevelUpMoves().entrySet()) {
                // Only levels above the current one count. Example: for a level 20 Pokemon, a move
                // learned at 21 is listed, but one learned at 20 is not.
                if (level.getKey() <= pokemon.getLevel()) continue;
                for (MoveTemplate move : level.getValue()) {
                    // The type filter is applied here as well, so addFutureMove records only moves
                    // that will be shown. future.contains keeps the first level met in the map's
                    // order for a move learned at several levels.
                    if (!listed.contains(move.getName()) && !future.contains(move) && MoveSwapCategoryTracker.matchesFilter(move)) {
                        MoveSwapCategoryTracker.addFutureMove(move.getName(), level.getKey());
                        future.add(move);
                    }
                }
            }
            // addGroup writes these names into listed, so the later groups skip them.
            partyExtras$addGroup("Future Level-Up", 0x9999AA, future, listed);
        }

        List<MoveTemplate> eggMoves;
        List<MoveTemplate> tmMoves;
        LearnsetResponsePacket answer = NetworkManager.getLearnset(pokemon.getUuid());
        if (answer != null) {
            eggMoves = partyExtras$templates(answer.eggMoves());
            tmMoves = partyExtras$templates(answer.tmMoves());
            // Tutor moves join TM moves in one group, and addGroup drops any name that is in both.
            tmMoves.addAll(partyExtras$templates(answer.tutorMoves()));
        } else {
            LearnsetLoader.CachedSpeciesData data = LearnsetLoader.getLearnset(pokemon);
            // These are copies, so the addAll below does not change the loader's lists.
            eggMoves = new ArrayList<>(data.eggMoves);
            tmMoves = new ArrayList<>(data.tmMoves);
            tmMoves.addAll(data.tutorMoves);
        }
        // Both lists are built even when a toggle is off. A group that is switched off also leaves
        // its names out of listed, so a switched-off egg move can still appear under TM and tutor
        // moves.
        if (config.showEggMoves) {
            partyExtras$addGroup("Egg Moves", 0xFFCC55, eggMoves, listed);
        }
        if (config.showTMMoves) {
            partyExtras$addGroup("TM & Tutor Moves", 0x55AAFF, tmMoves, listed);
        }
    }

    /**
     * Adds a separator row and the group's moves that pass the type filter; an empty group adds
     * nothing.
     */
    @Unique
    private void partyExtras$addGroup(String name, int color, List<MoveTemplate> moves, Set<String> listed) {
        List<MoveTemplate> shown = new ArrayList<>();
        for (MoveTemplate move : moves) {
            // listed.add returns false for a name already there, so one call both tests and
            // records it. A move filtered out by type is not recorded, and a later group can still
            // show it.
            if (MoveSwapCategoryTracker.matchesFilter(move) && listed.add(move.getName())) {
                shown.add(move);
            }
        }
        if (shown.isEmpty()) {
            return;
        }
        MoveSwapScreen screen = (MoveSwapScreen) (Object) this;
        // A MoveSlot with a null move serves as the separator row, and the tracker's identity set
        // lets other code tell it apart.
        MoveSwapScreen.MoveSlot separator = new MoveSwapScreen.MoveSlot(screen, null);
        // addEntry returns the new row's index, which becomes the key for the separator in the
        // tracker.
        MoveSwapCategoryTracker.addSeparator(addEntry(separator), separator, name, color);
        for (MoveTemplate move : shown) {
            addEntry(new MoveSwapScreen.MoveSlot(screen, move));
        }
    }

    @Unique
    private List<MoveTemplate> partyExtras$templates(List<String> names) {
        List<MoveTemplate> templates = new ArrayList<>();
        for (String name : names) {
            // Names that Moves does not know are dropped without notice.
            MoveTemplate template = Moves.INSTANCE.getByName(name);
            if (template != null) {
                templates.add(template);
            }
        }
        return templates;
    }
}
