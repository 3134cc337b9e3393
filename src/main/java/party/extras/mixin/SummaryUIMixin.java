/*
 * Extends the Cobblemon summary screen's render pass. After the screen draws, it writes each base
 * stat and IV as small coloured numbers over the portrait, draws a badge when the species has any
 * form whose name contains "mega", and shows at most one hover tooltip. All positions are offsets
 * from a 331 by 161 panel centred in the window. Stat values come from a chain of reflective
 * probes over method names, field names, maps and wrapper getters, with -1 marking a value not
 * found. collectTooltipData fills four tooltip fields that onRender draws and clears in the same
 * frame.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.LearnsetLoader;
import party.extras.cobblemon.client.tooltip.AbilityTooltipBuilder;
import party.extras.cobblemon.client.tooltip.DexTooltipBuilder;
import party.extras.cobblemon.client.tooltip.NatureTooltipBuilder;
import party.extras.cobblemon.client.tooltip.TooltipRenderer;
import party.extras.cobblemon.client.tooltip.TypeTooltipBuilder;

/**
 * With remap off, member names are matched as written. Mixin applies mixins of higher priority
 * later than its default of 1000. Extending Screen gives this code the target's width, height and
 * font.
 */
@Mixin(value = Summary.class, remap = false, priority = 1100)
public abstract class SummaryUIMixin extends Screen {
    
    /**
     * Shadowed from Summary. Null means there is nothing to draw, and onRender returns early in
     * that case.
     */
    @Shadow
    protected Pokemon selectedPokemon;
    
    /**
     * Shadowed tab index. Only tab 0 (INFO_TAB) enables the dex, ability, nature and type-row
     * tooltips; the icon tooltips work on any tab.
     */
    @Shadow
    private int mainScreenIndex;

    /**
     * Used to centre the panel: with a window 427 wide, x = (427 - 331) / 2 = 48, and every other
     * offset is added to that.
     */
    private static final int BASE_WIDTH = 331;
    private static final int BASE_HEIGHT = 161;
    private static final int TYPE_ICON_SIZE = 18;
    private static final int TYPE_ICON_PRIMARY_X = 30;
    private static final int TYPE_ICON_Y = 123;
    private static final int TYPE_ICON_SPACING = 20;
    private static final int TERA_ICON_X = 58;
    private static final int TERA_ICON_Y = 84;
    private static final int TERA_ICON_WIDTH = 16;
    private static final int TERA_ICON_HEIGHT = 15;
    private static final int TYPE_HOVER_SIZE = 18;
    private static final int TYPE_HOVER_X_OFFSET = -5;
    private static final int TYPE_HOVER_Y_OFFSET = -2;
    private static final int TYPE_HOVER_SECONDARY_X_OFFSET = -7;
    private static final int TYPE_HOVER_SECONDARY_GAP = 2;
    private static final int PORTRAIT_STAT_LEFT_X = 6;
    private static final int PORTRAIT_STAT_RIGHT_X = 66;
    private static final int PORTRAIT_STAT_START_Y = 44;
    private static final int PORTRAIT_STAT_LINE_HEIGHT = 7;
    /**
     * Stat text is drawn at 0.45 scale, so renderPortraitStats divides its screen positions by
     * this value before drawing.
     */
    private static final float PORTRAIT_STAT_SCALE = 0.45f;
    /**
     * The order of these keys sets the index used by base stats, IVs and BASE_STAT_COLORS, and
     * createEmptyStats sizes its arrays from this length.
     */
    private static final String[] STAT_KEYS = {"hp", "atk", "def", "spa", "spd", "spe"};
    /**
     * One ARGB colour per stat index, picked with i % length so any extra keys would wrap around.
     */
    private static final int[] BASE_STAT_COLORS = {
        0xFF33CC33,
        0xFFCC3333,
        0xFFFF9933,
        0xFF3399FF,
        0xFFAA66FF,
        0xFFFFCC33
    };
    /**
     * Source texture for renderMegaIcon, sampled as a 16 by 16 image and drawn at 10 px.
     */
    private static final ResourceLocation MEGA_ICON = ResourceLocation.fromNamespaceAndPath("cobblemon_party_extras", "textures/gui/mega_icon.png");
    private static final int MEGA_ICON_SIZE = 10;
    private static final int MEGA_ICON_TEXTURE_SIZE = 16;
    private static final int MEGA_ICON_X = 62; 
    private static final int MEGA_ICON_Y = 32;
    private static final int INFO_TAB = 0;
    
    protected SummaryUIMixin(Component title) {
        super(title);
    }

    /**
     * Set by collectTooltipData and reset to null by onRender once drawn. Null or empty means no
     * tooltip this frame.
     */
    @Unique
    private List<Component> pendingTooltip = null;
    
    @Unique
    private int tooltipX = 0;
    
    @Unique
    private int tooltipY = 0;

    /**
     * Every branch that sets a tooltip also sets this ARGB border. It is not reset after drawing,
     * so it only matters alongside a fresh pendingTooltip.
     */
    @Unique
    private int pendingTooltipBorderColor = -1;
    
    /**
     * Runs at the RETURN of render, so everything below draws after the summary screen's own
     * content in the same frame.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("RETURN"), remap = true)
    private void onRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (this.selectedPokemon == null) {
            return;
        }

        int x = (this.width - BASE_WIDTH) / 2;
        int y = (this.height - BASE_HEIGHT) / 2;

        // The stat numbers and badge come first and the tooltip last, so the tooltip is painted
        // over them.
        renderPortraitStats(graphics, x, y);
        renderMegaIcon(graphics, x, y);
        
        collectTooltipData(mouseX, mouseY);
        if (pendingTooltip != null && !pendingTooltip.isEmpty()) {
            var pose = graphics.pose();
            pose.pushPose();
            // Lifts the tooltip to z 2000 so it sits above screen elements drawn at lower depth.
            // The push/pop keeps this shift away from later drawing.
            pose.translate(0, 0, 2000);
            TooltipRenderer.renderStyledTooltip(graphics, this.font, pendingTooltip, tooltipX, tooltipY, pendingTooltipBorderColor);
            pose.popPose();
            // Cleared after drawing, so a tooltip appears only in frames where the cursor is on a
            // region that produced one.
            pendingTooltip = null;
        }
    }
    
    /**
     * Hover regions are checked in a fixed order, and the first one that yields a tooltip wins. On
     * the info tab the order is dex, ability, then nature. On any tab it is then the primary type
     * icon, secondary icon and tera icon, and last the info-tab type row. A builder that throws or
     * returns an empty list falls through to the next region. The outer catch turns any other
     * failure into no tooltip for that frame.
     */
    private void collectTooltipData(int mouseX, int mouseY) {
        try {
            int screenX = (this.width - BASE_WIDTH) / 2;
            int screenY = (this.height - BASE_HEIGHT) / 2;
            
            if (mainScreenIndex == INFO_TAB) {
                if (isHoveringDexArea(mouseX, mouseY, screenX, screenY)) {
                    try {
                        List<Component> dexTooltip = DexTooltipBuilder.buildDexTooltip(selectedPokemon);
                        if (!dexTooltip.isEmpty()) {
                            pendingTooltip = dexTooltip;
                            // Tooltips tied to the mouse sit 10 px right of the cursor at the
                            // cursor's height.
                            tooltipX = mouseX + 10;
                            tooltipY = mouseY;
                            // ORing with 0xFF000000 forces the alpha byte to full, so a hue given
                            // as 0xRRGGBB becomes an opaque ARGB colour.
                            pendingTooltipBorderColor = selectedPokemon.getPrimaryType().getHue() | 0xFF000000;
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                
                if (isHoveringAbilityArea(mouseX, mouseY, screenX, screenY)) {
                    try {
                        List<Component> abilityTooltip = AbilityTooltipBuilder.buildAbilityTooltip(selectedPokemon);
                        if (!abilityTooltip.isEmpty()) {
                            pendingTooltip = abilityTooltip;
                            tooltipX = mouseX + 10;
                            tooltipY = mouseY;
                            // The border is one of two colours, chosen by whether the current
                            // ability matches a HiddenAbility entry in the form's pool.
                            boolean isHidden = isCurrentAbilityHidden();
                            pendingTooltipBorderColor = isHidden ? 0xFFDD88FF : 0xFF55AAFF;
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                
                if (isHoveringNatureArea(mouseX, mouseY, screenX, screenY)) {
                    try {
                        List<Component> natureTooltip = NatureTooltipBuilder.buildNatureTooltip(selectedPokemon);
                        if (!natureTooltip.isEmpty()) {
                            pendingTooltip = natureTooltip;
                            tooltipX = mouseX + 10;
                            tooltipY = mouseY;
                            pendingTooltipBorderColor = 0xFFFFFF00;
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            
            // Type icon tooltips are placed relative to the icon, not the mouse, so they stay
            // still while the cursor moves inside the box.
            if (isHoveringPrimaryTypeIcon(mouseX, mouseY, screenX, screenY)) {
                ElementalType primaryType = getPrimaryType();
                if (primaryType != null) {
                    int typeIconBaseX = screenX + TYPE_ICON_PRIMARY_X;
                    int typeIconBaseY = screenY + TYPE_ICON_Y;
                    showTypeTooltip(primaryType, typeIconBaseX, typeIconBaseY);
                    
                    pendingTooltipBorderColor = primaryType.getHue() | 0xFF000000;
                    return;
                }
            }
            
            if (isHoveringSecondaryTypeIcon(mouseX, mouseY, screenX, screenY)) {
                ElementalType secondaryType = getSecondaryType();
                if (secondaryType != null) {
                    int typeIconBaseX = screenX + TYPE_ICON_PRIMARY_X + TYPE_ICON_SPACING;
                    int typeIconBaseY = screenY + TYPE_ICON_Y;
                    showTypeTooltip(secondaryType, typeIconBaseX, typeIconBaseY);
                    pendingTooltipBorderColor = secondaryType.getHue() | 0xFF000000;
                    return;
                }
            }

            if (isHoveringTeraTypeIcon(mouseX, mouseY, screenX, screenY)) {
                ElementalType teraType = getTeraType();
                if (teraType != null) {
                    // The tooltip is a single line placed 8 px right of the 16 px icon: x =
                    // screenX + 58 + 16 + 8 = screenX + 82, y = screenY + 88.
                    pendingTooltip = List.of(Component.literal("Tera: " + getTypeDisplayName(teraType)));
                    tooltipX = screenX + TERA_ICON_X + TERA_ICON_WIDTH + 8;
                    tooltipY = screenY + TERA_ICON_Y + 4;
                    pendingTooltipBorderColor = teraType.getHue() | 0xFF000000;
                    return;
                }
            }
            
            // Checked last, after the icon regions, and only on the info tab. It uses the type
            // tooltip builder rather than the one-line name.
            if (mainScreenIndex == INFO_TAB && isHoveringTypeArea(mouseX, mouseY, screenX, screenY)) {
                try {
                    List<Component> typeTooltip = TypeTooltipBuilder.buildTypeTooltip(selectedPokemon);
                    if (!typeTooltip.isEmpty()) {
                        pendingTooltip = typeTooltip;
                        tooltipX = mouseX + 10;
                        tooltipY = mouseY;
                        pendingTooltipBorderColor = 0xFF55FFFF;
                        return;
                    }
                } catch (Exception e) {
                }
            }
            
        } catch (Exception e) {
        }
    }

    /**
     * For each of the six stats, draws the base value in a left column and the IV in a right
     * column, and skips any value still at -1. The pose is scaled by 0.45, so screen positions are
     * divided by it. Example: screenX 48 gives leftX 54, drawn at round(54 / 0.45) = 120 in scaled
     * units, which lands back at 54 on screen.
     */
    private void renderPortraitStats(GuiGraphics graphics, int screenX, int screenY) {
        int[] baseStats = getBaseStats();
        int[] ivs = getIvs();
        int startY = screenY + PORTRAIT_STAT_START_Y;
        int leftX = screenX + PORTRAIT_STAT_LEFT_X;
        int rightX = screenX + PORTRAIT_STAT_RIGHT_X;
        var pose = graphics.pose();
        pose.pushPose();
        // z 5000 with depth testing and depth writes off keeps the numbers on top of the portrait.
        // Both depth settings are restored after popPose at the end of the method.
        pose.translate(0, 0, 5000);
        com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(false);
        pose.scale(PORTRAIT_STAT_SCALE, PORTRAIT_STAT_SCALE, 1.0f);
        // Coordinates are divided by the scale so the text lands at the unscaled screen position
        int scaledLeftX = Math.round(leftX / PORTRAIT_STAT_SCALE);
        int scaledRightX = Math.round(rightX / PORTRAIT_STAT_SCALE);
        int scaledStartY = Math.round(startY / PORTRAIT_STAT_SCALE);
        
        for (int i = 0; i < STAT_KEYS.length; i++) {
            // Each row offset is computed from i directly instead of being accumulated, so
            // rounding cannot drift. For i = 5: round(35 / 0.45) = round(77.78) = 78 scaled units,
            // about 35 screen px.
            int lineY = scaledStartY + Math.round((i * PORTRAIT_STAT_LINE_HEIGHT) / PORTRAIT_STAT_SCALE);
            String baseText = formatStatValue(baseStats[i]);
            String ivText = formatStatValue(ivs[i]);

            if (!baseText.isEmpty()) {
                int baseColor = BASE_STAT_COLORS[i % BASE_STAT_COLORS.length];
                int w = font.width(baseText);
                int lineHeight = font.lineHeight;
                // A translucent backing box extends one scaled pixel past the text on each side.
                // Its bottom edge is lineHeight - 1 below the row top.
                graphics.fill(scaledLeftX - 1, lineY - 1, scaledLeftX + w + 1, lineY + lineHeight - 1, 0x66000000);
                graphics.drawString(font, baseText, scaledLeftX, lineY, baseColor, true);
            }

            if (!ivText.isEmpty()) {
                // The IV colour comes from the value itself through getIvColor, unlike base stats,
                // which use a fixed colour per stat.
                int ivColor = getIvColor(ivs[i]);
                int w = font.width(ivText);
                int lineHeight = font.lineHeight;
                graphics.fill(scaledRightX - 1, lineY - 1, scaledRightX + w + 1, lineY + lineHeight - 1, 0x66000000);
                graphics.drawString(font, ivText, scaledRightX, lineY, ivColor, true);
            }
        }
        
        pose.popPose();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(true);
        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
    }

    /**
     * The badge draws only when canMegaEvolve finds a form whose name contains "mega". z 10000 and
     * disabled depth keep it above the stat numbers, and both depth settings are restored after
     * popPose.
     */
    private void renderMegaIcon(GuiGraphics graphics, int screenX, int screenY) {
        if (this.selectedPokemon == null || !canMegaEvolve(this.selectedPokemon)) {
            return;
        }

        int iconX = screenX + MEGA_ICON_X;
        int iconY = screenY + MEGA_ICON_Y;
        var pose = graphics.pose();
        pose.pushPose();
        pose.translate(0, 0, 10000);
        com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(false);
        
        pose.translate(iconX, iconY, 0);
        // 10 / 16 = 0.625. After translating to the icon origin, the full 16 px texture drawn at
        // 0,0 covers 10 screen px.
        float scale = MEGA_ICON_SIZE / (float)MEGA_ICON_TEXTURE_SIZE;
        pose.scale(scale, scale, 1.0f);
        // Draws the whole texture (UV 0,0, size 16x16) at the translated origin. The last two
        // arguments give the texture's full dimensions for UV scaling.
        graphics.blit(
                MEGA_ICON,
                0, 0,
                0f, 0f,
                MEGA_ICON_TEXTURE_SIZE, MEGA_ICON_TEXTURE_SIZE,
                MEGA_ICON_TEXTURE_SIZE, MEGA_ICON_TEXTURE_SIZE
        );
        
        pose.popPose();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(true);
        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
    }

    /**
     * Returns true if any form of the species has a name containing "mega" in any case, for
     * example a form named "Mega-X". A missing species, an empty form list or an exception all
     * give false.
     */
    private boolean canMegaEvolve(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) {
            return false;
        }
        
        try {
            List<FormData> forms = pokemon.getSpecies().getForms();
            for (FormData form : forms) {
                String formName = form.getName().toLowerCase();
                if (formName.contains("mega")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        
        return false;
    }

    /**
     * A negative value (the not-found sentinel) gives opaque white. Other values are clamped to
     * 0..31 and mapped onto two gradient halves. Example: IV 10 gives ratio 10/31 ≈ 0.323, in the
     * lower half, so localRatio ≈ 0.645. IV 31 gives ratio 1 and exactly the end colour
     * 0xFF33CC33. Values above 31 get the colour for 31.
     */
    private int getIvColor(int iv) {
        if (iv < 0) {
            return 0xFFFFFFFF;
        }

        int clamped = Math.min(31, Math.max(0, iv));
        float ratio = clamped / 31.0f;
        
        int startColor;
        int endColor;
        float localRatio;
        
        // Red to yellow for the lower half, yellow to green for the upper half
        if (ratio <= 0.5f) {
            startColor = 0xFFCC3333;
            endColor = 0xFFFFCC33;
            localRatio = ratio / 0.5f;
        } else {
            startColor = 0xFFFFCC33;
            endColor = 0xFF33CC33;
            localRatio = (ratio - 0.5f) / 0.5f;
        }

        return lerpColor(startColor, endColor, localRatio);
    }

    /**
     * Splits each ARGB int into four 8-bit channels with shift and mask, interpolates each one and
     * repacks them. The mask after >> 24 removes sign extension. Example for red from 0xCC to 0xFF
     * at t 0.645: 204 + 51 * 0.645 ≈ 236.9, which rounds to 237.
     */
    private int lerpColor(int start, int end, float t) {
        int a = lerpChannel((start >> 24) & 0xFF, (end >> 24) & 0xFF, t);
        int r = lerpChannel((start >> 16) & 0xFF, (end >> 16) & 0xFF, t);
        int g = lerpChannel((start >> 8) & 0xFF, (end >> 8) & 0xFF, t);
        int b = lerpChannel(start & 0xFF, end & 0xFF, t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private int lerpChannel(int start, int end, float t) {
        // With t between 0 and 1 the rounded result stays between the two channel values, so no
        // channel overflows its 8 bits.
        return Math.round(start + (end - start) * t);
    }

    /**
     * Maps the -1 sentinel to an empty string, which renderPortraitStats takes as "draw nothing".
     * A real 0 still prints "0".
     */
    private String formatStatValue(int value) {
        return value >= 0 ? Integer.toString(value) : "";
    }

    /**
     * Returns six base stats, with -1 for any it cannot find. The first non-null candidate object
     * is passed to fillStats even if it yields no values; the candidates tried after it are never
     * read. Cached species data from LearnsetLoader then fills only the slots still at -1.
     */
    private int[] getBaseStats() {
        int[] values = createEmptyStats();
        if (this.selectedPokemon == null) {
            return values;
        }

        try {
            Object species = this.selectedPokemon.getSpecies();
            if (species == null) {
                return values;
            }
            // invokeNoArg and getFieldValue return null for a missing member or any failure, which
            // lets this chain move on to the next name.
            Object baseStats = invokeNoArg(species, "getBaseStats");
            if (baseStats == null) {
                baseStats = invokeNoArg(species, "getStats");
            }
            if (baseStats == null) {
                baseStats = getFieldValue(species, "baseStats");
            }
            if (baseStats == null) {
                baseStats = getFieldValue(species, "stats");
            }

            fillStats(values, baseStats);
        } catch (Exception ignored) {
        }

        // Fall back to cached species data for any stats still missing
        try {
            // This is in its own try, so an exception in the reflective lookup above does not skip
            // the cached fallback.
            LearnsetLoader.CachedSpeciesData data = LearnsetLoader.getSpeciesData(this.selectedPokemon);
            if (data != null && data.baseStats != null && !data.baseStats.isEmpty()) {
                fillMissingStats(values, data.baseStats);
            }
        } catch (Exception ignored) {
        }

        return values;
    }

    /**
     * Same pattern as getBaseStats: the first non-null candidate is handed to fillStats. There is
     * no cached fallback, so unresolved IVs stay at -1 and are not drawn.
     */
    private int[] getIvs() {
        int[] values = createEmptyStats();
        if (this.selectedPokemon == null) {
            return values;
        }

        // Probe several accessor and field names so differing API versions are supported
        try {
            Object ivs = invokeNoArg(this.selectedPokemon, "getIvs");
            if (ivs == null) {
                ivs = invokeNoArg(this.selectedPokemon, "getIVs");
            }
            if (ivs == null) {
                ivs = getFieldValue(this.selectedPokemon, "ivs");
            }
            if (ivs == null) {
                ivs = invokeNoArg(this.selectedPokemon, "getIvStore");
            }
            if (ivs == null) {
                ivs = invokeNoArg(this.selectedPokemon, "getIVStore");
            }
            if (ivs == null) {
                ivs = invokeNoArg(this.selectedPokemon, "getIvValues");
            }
            if (ivs == null) {
                ivs = invokeNoArg(this.selectedPokemon, "getIVValues");
            }
            if (ivs == null) {
                ivs = invokeNoArg(this.selectedPokemon, "getIndividualValues");
            }
            if (ivs == null) {
                ivs = getFieldValue(this.selectedPokemon, "ivStore");
            }
            if (ivs == null) {
                ivs = getFieldValue(this.selectedPokemon, "ivValues");
            }
            if (ivs == null) {
                ivs = getFieldValue(this.selectedPokemon, "individualValues");
            }

            fillStats(values, ivs);
        } catch (Exception ignored) {
        }

        return values;
    }

    /**
     * -1 marks "not found". Real stats are never negative, and formatStatValue, fillMissingStats
     * and getIvColor all test for values below zero.
     */
    private int[] createEmptyStats() {
        int[] values = new int[STAT_KEYS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = -1;
        }
        return values;
    }

    /**
     * Overwrites each slot for which readStatValue finds a value and leaves the other slots as
     * they were.
     */
    private void fillStats(int[] target, Object statsObj) {
        if (statsObj == null) {
            return;
        }

        for (int i = 0; i < STAT_KEYS.length; i++) {
            Integer value = readStatValue(statsObj, STAT_KEYS[i]);
            if (value != null) {
                target[i] = value;
            }
        }
    }

    /**
     * Fills only negative (-1) slots, so values already found from the species object take
     * priority over the cached data.
     */
    private void fillMissingStats(int[] target, Object statsObj) {
        if (statsObj == null || target == null) {
            return;
        }

        for (int i = 0; i < STAT_KEYS.length; i++) {
            if (target[i] >= 0) {
                continue;
            }
            Integer value = readStatValue(statsObj, STAT_KEYS[i]);
            if (value != null) {
                target[i] = value;
            }
        }
    }

    /**
     * Tries strategies in order and returns the first integer found. First come Stat-keyed
     * effective methods, then getOrDefault/get with a Stat, then a Map lookup by key text. After
     * that come named getters or String-argument getters, and last public fields. A matching Map
     * key returns straight away, even when its value yields null.
     */
    private Integer readStatValue(Object statsObj, String statKey) {
        if (statsObj == null || statKey == null) {
            return null;
        }

        Integer effectiveValue = readEffectiveIv(statsObj, statKey);
        if (effectiveValue != null) {
            return effectiveValue;
        }
        Integer statValue = readStatByCobblemonStat(statsObj, statKey);
        if (statValue != null) {
            return statValue;
        }

        if (statsObj instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                String key = entry.getKey().toString();
                // Keys are compared by their toString text ignoring case, so a key whose text is
                // "HP" matches statKey "hp".
                if (statKey.equalsIgnoreCase(key)) {
                    return extractInt(entry.getValue());
                }
            }
        }

        // The suffix feeds getter names. For example, "spa" becomes "SpAtk", so tryStatMethod
        // tries getSpAtk, getSPATK, getspa, getSPA, getSpecialAttack and getSPECIALATTACK.
        String statSuffix = switch (statKey) {
            case "hp" -> "Hp";
            case "atk" -> "Atk";
            case "def" -> "Def";
            case "spa" -> "SpAtk";
            case "spd" -> "SpDef";
            case "spe" -> "Spe";
            default -> statKey;
        };
        Integer viaMethod = tryStatMethod(statsObj, statSuffix, statKey);
        if (viaMethod != null) {
            return viaMethod;
        }

        // Field names are tried in order: the key, the suffix, then the camel-case alternative.
        // For "hp" the alternative is null, and getFieldValue returns null for a null name.
        Object fieldValue = getFieldValue(statsObj, statKey);
        if (fieldValue == null && statSuffix != null) {
            fieldValue = getFieldValue(statsObj, statSuffix);
        }
        if (fieldValue == null) {
            fieldValue = getFieldValue(statsObj, getAltFieldKey(statKey));
        }
        return extractInt(fieldValue);
    }

    /**
     * Builds a list of no-arg getter names and returns the first whose result extractInt turns
     * into an integer. It then tries get, getStat and getValue, each taking the key as a String.
     * Repeated names, such as "getHP" added twice for "hp", only cost an extra lookup.
     */
    private Integer tryStatMethod(Object statsObj, String statSuffix, String statKey) {
        List<String> methodNames = new java.util.ArrayList<>();
        if (statSuffix != null) {
            methodNames.add("get" + statSuffix);
            methodNames.add("get" + statSuffix.toUpperCase());
        }
        methodNames.add("get" + statKey);
        methodNames.add("get" + statKey.toUpperCase());
        String altKey = getAltMethodKey(statKey);
        if (altKey != null) {
            methodNames.add("get" + altKey);
            methodNames.add("get" + altKey.toUpperCase());
        }
        for (String methodName : methodNames) {
            Object value = invokeNoArg(statsObj, methodName);
            Integer intValue = extractInt(value);
            if (intValue != null) {
                return intValue;
            }
        }
        Object value = invokeSingleArg(statsObj, "get", statKey);
        Integer intValue = extractInt(value);
        if (intValue != null) {
            return intValue;
        }
        value = invokeSingleArg(statsObj, "getStat", statKey);
        intValue = extractInt(value);
        if (intValue != null) {
            return intValue;
        }
        value = invokeSingleArg(statsObj, "getValue", statKey);
        return extractInt(value);
    }

    /**
     * Passing Stat.class as the parameter type matters because getMethod matches declared
     * parameter types exactly. A method declared with a Stat parameter would not be found by
     * looking up the Stats class. Any exception, including one from resolving the key to a Stats
     * value, gives null, and readStatValue moves on.
     */
    private Integer readStatByCobblemonStat(Object statsObj, String statKey) {
        try {
            Stats stat = Stats.Companion.getStat(statKey);
            Object value = invokeSingleArg(statsObj, "getOrDefault", Stat.class, stat);
            Integer intValue = extractInt(value);
            if (intValue != null) {
                return intValue;
            }
            value = invokeSingleArg(statsObj, "get", Stat.class, stat);
            return extractInt(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Tried before every other strategy, so when the object has any of these three methods, its
     * result wins over plain get lookups. The same applies to base-stat objects, not only IV
     * containers.
     */
    private Integer readEffectiveIv(Object statsObj, String statKey) {
        try {
            Stats stat = Stats.Companion.getStat(statKey);
            Object value = invokeSingleArg(statsObj, "getEffectiveBattleIV", Stat.class, stat);
            Integer intValue = extractInt(value);
            if (intValue != null) {
                return intValue;
            }
            value = invokeSingleArg(statsObj, "getEffectiveIV", Stat.class, stat);
            intValue = extractInt(value);
            if (intValue != null) {
                return intValue;
            }
            value = invokeSingleArg(statsObj, "getEffective", Stat.class, stat);
            return extractInt(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Capitalised forms for use after the "get" prefix. "hp" has no alternative and yields null,
     * which tryStatMethod skips.
     */
    private String getAltMethodKey(String statKey) {
        if (statKey == null) {
            return null;
        }
        return switch (statKey) {
            case "atk" -> "Attack";
            case "def" -> "Defense";
            case "spa" -> "SpecialAttack";
            case "spd" -> "SpecialDefense";
            case "spe" -> "Speed";
            default -> null;
        };
    }

    /**
     * Lower camel-case forms used only as public field names. As with method names, "hp" has no
     * alternative.
     */
    private String getAltFieldKey(String statKey) {
        if (statKey == null) {
            return null;
        }
        return switch (statKey) {
            case "atk" -> "attack";
            case "def" -> "defense";
            case "spa" -> "specialAttack";
            case "spd" -> "specialDefense";
            case "spe" -> "speed";
            default -> null;
        };
    }

    /**
     * getMethod sees only public methods, including inherited ones. A missing method, an access
     * failure or an exception thrown by the method all become null.
     */
    private Object invokeNoArg(Object target, String methodName) {
        if (target == null || methodName == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Finds only methods declared with exactly one String parameter. Any failure gives null.
     */
    private Object invokeSingleArg(Object target, String methodName, String arg) {
        if (target == null || methodName == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName, String.class);
            return method.invoke(target, arg);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The caller supplies the declared parameter type. Any failure, including a mismatch between
     * that type and the argument, gives null.
     */
    private Object invokeSingleArg(Object target, String methodName, Class<?> argType, Object arg) {
        if (target == null || methodName == null || argType == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName, argType);
            return method.invoke(target, arg);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * getField resolves only public fields, including inherited ones. A missing field or any read
     * failure gives null.
     */
    private Object getFieldValue(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        try {
            Field field = target.getClass().getField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Narrows any Number with intValue, so a Double 31.9 becomes 31. Anything that is not a Number
     * gives null.
     */
    private Integer toInt(Object value) {
        if (value instanceof Number number) {
            return number.intValue();
        }
        return null;
    }

    /**
     * Unwraps one level only. A direct Number is returned as it is. Otherwise the first listed
     * no-arg getter that returns a Number wins, in list order, so getValue beats
     * getEffectiveValue. A getter that returns another wrapper is not unwrapped again.
     */
    private Integer extractInt(Object value) {
        Integer direct = toInt(value);
        if (direct != null) {
            return direct;
        }
        if (value == null) {
            return null;
        }

        List<String> methodNames = List.of(
                "getValue",
                "getEffectiveValue",
                "getEffective",
                "getFinalValue",
                "getModifiedValue",
                "getActualValue",
                "getRaisedValue",
                "getHyperTrainedValue",
                "getMaxValue",
                "getMaxedValue"
        );

        for (String methodName : methodNames) {
            Object methodValue = invokeNoArg(value, methodName);
            Integer intValue = toInt(methodValue);
            if (intValue != null) {
                return intValue;
            }
        }

        return null;
    }
    
    /**
     * All four row boxes are 118 x 15 starting at screenX + 85. Their top edges sit at screenY +
     * 27 (dex), 42 (type), 72 (nature) and 87 (ability). The ability box therefore covers screenY
     * + 87 up to 102.
     */
    private boolean isHoveringAbilityArea(int mouseX, int mouseY, int screenX, int screenY) {
        int abilityX = screenX + 77 + 8;
        int abilityY = screenY + 12 + 75;
        int abilityWidth = 118;
        int abilityHeight = 15;
        return TooltipRenderer.isMouseOver(mouseX, mouseY, abilityX, abilityY, abilityWidth, abilityHeight);
    }
    
    private boolean isHoveringNatureArea(int mouseX, int mouseY, int screenX, int screenY) {
        int natureX = screenX + 77 + 8;
        int natureY = screenY + 12 + 60;
        int natureWidth = 118;
        int natureHeight = 15;
        return TooltipRenderer.isMouseOver(mouseX, mouseY, natureX, natureY, natureWidth, natureHeight);
    }
    
    private boolean isHoveringTypeArea(int mouseX, int mouseY, int screenX, int screenY) {
        int typeX = screenX + 77 + 8;
        int typeY = screenY + 12 + 30;
        int typeWidth = 118;
        int typeHeight = 15;
        return TooltipRenderer.isMouseOver(mouseX, mouseY, typeX, typeY, typeWidth, typeHeight);
    }

    /**
     * The box starts 5 px left of and 2 px above the icon origin: x = screenX + 25, y = screenY +
     * 121, 18 x 18.
     */
    private boolean isHoveringPrimaryTypeIcon(int mouseX, int mouseY, int screenX, int screenY) {
        int x = screenX + TYPE_ICON_PRIMARY_X + TYPE_HOVER_X_OFFSET;
        int y = screenY + TYPE_ICON_Y + TYPE_HOVER_Y_OFFSET;
        return TooltipRenderer.isMouseOver(mouseX, mouseY, x, y, TYPE_HOVER_SIZE, TYPE_HOVER_SIZE);
    }

    private boolean isHoveringSecondaryTypeIcon(int mouseX, int mouseY, int screenX, int screenY) {
        // With no secondary type there is no second icon region at all, so the hover check returns
        // false.
        if (getSecondaryType() == null) {
            return false;
        }
        // 30 + 20 - 5 - 7 + 2 = 40, so the box spans screenX + 40 to 58. It shares columns 40 to
        // 42 with the primary box, and the primary check runs first and takes that overlap.
        int x = screenX + TYPE_ICON_PRIMARY_X + TYPE_ICON_SPACING + TYPE_HOVER_X_OFFSET + TYPE_HOVER_SECONDARY_X_OFFSET + TYPE_HOVER_SECONDARY_GAP;
        int y = screenY + TYPE_ICON_Y + TYPE_HOVER_Y_OFFSET;
        return TooltipRenderer.isMouseOver(mouseX, mouseY, x, y, TYPE_HOVER_SIZE, TYPE_HOVER_SIZE);
    }

    /**
     * The box is exactly the 16 x 15 icon area at offset 58, 84, with no padding.
     */
    private boolean isHoveringTeraTypeIcon(int mouseX, int mouseY, int screenX, int screenY) {
        int x = screenX + TERA_ICON_X;
        int y = screenY + TERA_ICON_Y;
        return TooltipRenderer.isMouseOver(mouseX, mouseY, x, y, TERA_ICON_WIDTH, TERA_ICON_HEIGHT);
    }
    
    /**
     * Sets only the text and position. Each caller sets the border colour from the type's hue
     * right after this call.
     */
    private void showTypeTooltip(ElementalType type, int typeIconBaseX, int typeIconBaseY) {
        String typeName = getTypeDisplayName(type);
        
        pendingTooltip = List.of(Component.literal(typeName));
        // The icon width plus a 10 px gap, so the label starts just right of the icon.
        tooltipX = typeIconBaseX + TYPE_ICON_SIZE + 10;
        // Places the label 4 px below the icon's top edge.
        tooltipY = typeIconBaseY + 4;
    }
    
    /**
     * Turns a null Pokemon or any exception into null, which the hover code treats as "no
     * tooltip".
     */
    private ElementalType getPrimaryType() {
        try {
            return this.selectedPokemon != null ? this.selectedPokemon.getPrimaryType() : null;
        } catch (Exception e) {
            return null;
        }
    }
    
    private ElementalType getSecondaryType() {
        try {
            return this.selectedPokemon != null ? this.selectedPokemon.getSecondaryType() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves the tera type reflectively in three steps. A result that is already an
     * ElementalType is used as it is. Otherwise the result's getType() is tried, then its
     * showdownId() string mapped through getTypeFromName. A missing method throws and returns null
     * at once, so showdownId is reached only when getType exists but does not return an
     * ElementalType.
     */
    private ElementalType getTeraType() {
        if (this.selectedPokemon == null) {
            return null;
        }
        try {
            var method = this.selectedPokemon.getClass().getMethod("getTeraType");
            Object result = method.invoke(this.selectedPokemon);

            if (result instanceof ElementalType elementalType) {
                return elementalType;
            }

            if (result == null) {
                return null;
            }

            var getType = result.getClass().getMethod("getType");
            Object typeResult = getType.invoke(result);
            if (typeResult instanceof ElementalType elementalType) {
                return elementalType;
            }

            var showdownIdMethod = result.getClass().getMethod("showdownId");
            Object idResult = showdownIdMethod.invoke(result);
            if (!(idResult instanceof String showdownId)) {
                return null;
            }

            return getTypeFromName(showdownId);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Uses the translated display text. If reading it throws, the type's internal name is used.
     */
    private String getTypeDisplayName(ElementalType type) {
        try {
            return type.getDisplayName().getString();
        } catch (Exception e) {
            return type.getName();
        }
    }
    
    /**
     * Only these 18 names map to a type. Any other name gives null, and then no tera tooltip is
     * shown. Lowercasing uses the default locale.
     */
    private ElementalType getTypeFromName(String name) {
        if (name == null) {
            return null;
        }
        
        return switch (name.toLowerCase()) {
            case "normal" -> ElementalTypes.INSTANCE.getNORMAL();
            case "fire" -> ElementalTypes.INSTANCE.getFIRE();
            case "water" -> ElementalTypes.INSTANCE.getWATER();
            case "electric" -> ElementalTypes.INSTANCE.getELECTRIC();
            case "grass" -> ElementalTypes.INSTANCE.getGRASS();
            case "ice" -> ElementalTypes.INSTANCE.getICE();
            case "fighting" -> ElementalTypes.INSTANCE.getFIGHTING();
            case "poison" -> ElementalTypes.INSTANCE.getPOISON();
            case "ground" -> ElementalTypes.INSTANCE.getGROUND();
            case "flying" -> ElementalTypes.INSTANCE.getFLYING();
            case "psychic" -> ElementalTypes.INSTANCE.getPSYCHIC();
            case "bug" -> ElementalTypes.INSTANCE.getBUG();
            case "rock" -> ElementalTypes.INSTANCE.getROCK();
            case "ghost" -> ElementalTypes.INSTANCE.getGHOST();
            case "dragon" -> ElementalTypes.INSTANCE.getDRAGON();
            case "dark" -> ElementalTypes.INSTANCE.getDARK();
            case "steel" -> ElementalTypes.INSTANCE.getSTEEL();
            case "fairy" -> ElementalTypes.INSTANCE.getFAIRY();
            default -> null;
        };
    }
    
    private boolean isHoveringDexArea(int mouseX, int mouseY, int screenX, int screenY) {
        int dexX = screenX + 77 + 8;
        int dexY = screenY + 12 + 15;
        int dexWidth = 118;
        int dexHeight = 15;
        return TooltipRenderer.isMouseOver(mouseX, mouseY, dexX, dexY, dexWidth, dexHeight);
    }
    
    /**
     * Compares the current ability's template name with every PotentialAbility in the form's
     * ability pool, across all priority groups. The first name match decides the result by whether
     * that entry is a HiddenAbility. No match, a null ability or any exception, such as a missing
     * getMapping method, gives false.
     */
    private boolean isCurrentAbilityHidden() {
        try {
            if (this.selectedPokemon == null || this.selectedPokemon.getAbility() == null) {
                return false;
            }
            String currentAbilityName = this.selectedPokemon.getAbility().getTemplate().getName();
            Object abilityPool = this.selectedPokemon.getForm().getAbilities();
            
            // getMapping is called reflectively and its result cast without a check. A mapping of
            // any other shape fails inside the loop, and the catch turns that into false.
            var getMappingMethod = abilityPool.getClass().getMethod("getMapping");
            @SuppressWarnings("unchecked")
            Map<com.cobblemon.mod.common.api.Priority, List<com.cobblemon.mod.common.api.abilities.PotentialAbility>> mapping = 
                (Map<com.cobblemon.mod.common.api.Priority, List<com.cobblemon.mod.common.api.abilities.PotentialAbility>>) 
                getMappingMethod.invoke(abilityPool);
            
            for (var entry : mapping.entrySet()) {
                for (var potentialAbility : entry.getValue()) {
                    if (potentialAbility.getTemplate().getName().equals(currentAbilityName)) {
                        return potentialAbility instanceof com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
                    }
                }
            }
            
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
