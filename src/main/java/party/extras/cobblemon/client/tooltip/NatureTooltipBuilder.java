/*
 * Looks up the effective nature, trying mint-related getters by reflection before falling back to
 * the base nature, and builds a title line followed by either a neutral line or a raised-stat line
 * and a lowered-stat line. The ±10% figures are fixed text and are not computed.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Builds nature tooltips showing which stat the Pokémon's nature boosts and which stat it lowers.
 * Prefers the Pokémon's applied mint nature when the API exposes it, while keeping neutral natures neutral.
 */
public class NatureTooltipBuilder {

    public static List<Component> buildNatureTooltip(Pokemon pokemon) {
        List<Component> lines = new ArrayList<>();

        // A null Pokémon, or a nature lookup that yields null, gives an empty tooltip.
        Nature nature = getEffectiveNature(pokemon);
        if (nature == null) return lines;

        Component natureName = Component.translatable(nature.getDisplayName());

        lines.add(
                Component.literal("✦ ").withStyle(ChatFormatting.YELLOW)
                        .append(natureName.copy().withStyle(ChatFormatting.BOLD, ChatFormatting.WHITE))
                        .append(Component.literal(" Nature").withStyle(ChatFormatting.GRAY))
        );

        Stat increasedStat = nature.getIncreasedStat();
        Stat decreasedStat = nature.getDecreasedStat();

        // A missing raised or lowered stat, or the same stat on both sides, is shown as neutral.
        // This keeps a nature that raises and lowers Attack from showing contradictory lines.
        if (increasedStat == null || decreasedStat == null || increasedStat.equals(decreasedStat)) {
            lines.add(
                    Component.literal("  ═ ").withStyle(ChatFormatting.DARK_GRAY)
                            .append(Component.literal("Neutral (No stat changes)").withStyle(ChatFormatting.GRAY))
            );
            return lines;
        }

        String increasedName = getStatDisplayName(increasedStat);
        lines.add(
                Component.literal("  ▲ ").withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(increasedName).withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(" +10%").withStyle(ChatFormatting.DARK_GREEN))
        );

        String decreasedName = getStatDisplayName(decreasedStat);
        lines.add(
                Component.literal("  ▼ ").withStyle(ChatFormatting.RED)
                        .append(Component.literal(decreasedName).withStyle(ChatFormatting.RED))
                        .append(Component.literal(" -10%").withStyle(ChatFormatting.DARK_RED))
        );

        return lines;
    }

    /**
     * Tries the getters in a fixed order and returns the first one that gives a Nature. If none
     * exists or all return null, it falls back to getNature.
     */
    private static Nature getEffectiveNature(Pokemon pokemon) {
        if (pokemon == null) return null;

        try {
            Nature minted = invokeNatureMethod(pokemon, "getMintedNature");
            if (minted != null) return minted;

            minted = invokeNatureMethod(pokemon, "getMintNature");
            if (minted != null) return minted;

            minted = invokeNatureMethod(pokemon, "getEffectiveNature");
            if (minted != null) return minted;

            minted = invokeNatureMethod(pokemon, "getAppliedNature");
            if (minted != null) return minted;

            minted = invokeNatureMethod(pokemon, "getCurrentNature");
            if (minted != null) return minted;
        } catch (Exception ignored) {
        }

        return pokemon.getNature();
    }

    /**
     * Looks up a public no-argument method with this name. A missing method, a failure while
     * invoking it, or a result that is not a Nature all give null, so the caller moves on to the
     * next name.
     */
    private static Nature invokeNatureMethod(Pokemon pokemon, String methodName) {
        try {
            Object result = pokemon.getClass().getMethod(methodName).invoke(pokemon);
            if (result instanceof Nature nature) {
                return nature;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Prefers the stat's translated display name. Only when that is empty does it fall back to
     * fixed English names for the six core stats, and any other stat with an empty name returns
     * the empty string.
     */
    private static String getStatDisplayName(Stat stat) {
        if (stat == null) return "Unknown";

        String displayName = stat.getDisplayName().getString();
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        }

        if (stat == Stats.ATTACK) return "Attack";
        if (stat == Stats.DEFENCE) return "Defense";
        if (stat == Stats.SPECIAL_ATTACK) return "Sp. Attack";
        if (stat == Stats.SPECIAL_DEFENCE) return "Sp. Defense";
        if (stat == Stats.SPEED) return "Speed";
        if (stat == Stats.HP) return "HP";

        return displayName != null ? displayName : "Unknown";
    }
}
