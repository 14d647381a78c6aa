package vixr.bermuda.beautification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The face effects the page asked for, checked against the loaded assets: morph weights for the
 * basis slots that exist, makeup for the regions the recolor table knows, and a softlight
 * strength. The current config is what the renderer draws with; null means no effects.
 */
public final class BertyConfig {
    /** One makeup region: an RGB color, how strongly it is applied (0..1) and its finish. */
    public static final class Makeup {
        public final int color;
        public final float intensity;
        public final String finish;

        public Makeup(int color, float intensity, String finish) {
            this.color = color;
            this.intensity = intensity;
            this.finish = finish;
        }
    }

    private static volatile BertyConfig sCurrent = null;

    public final BertyBasis basis;
    public final Map<String, Float> morph;
    public final BertyRecolor recolor;
    public final Map<String, Makeup> makeup;
    public final float softlight;

    private BertyConfig(BertyBasis basis, Map<String, Float> morph, BertyRecolor recolor, Map<String, Makeup> makeup, float softlight) {
        this.basis = basis;
        this.morph = Collections.unmodifiableMap(morph);
        this.recolor = recolor;
        this.makeup = Collections.unmodifiableMap(makeup);
        this.softlight = softlight;
    }

    /**
     * Keeps the morph slots the basis has and the makeup regions the recolor table has, with
     * weights and strengths clamped to 0..1 (morph to -1..1). Returns null when nothing is left.
     */
    public static BertyConfig of(BertyBasis basis, Map<String, Float> morph, BertyRecolor recolor, Map<String, Makeup> makeup, float softlight) {
        Map<String, Float> weights = new HashMap<>();
        if (basis != null && morph != null) {
            for (Map.Entry<String, Float> entry : morph.entrySet()) {
                float weight = Math.max(-1.0f, Math.min(1.0f, entry.getValue()));
                if (weight != 0.0f && basis.hasSlot(entry.getKey())) {
                    weights.put(entry.getKey(), weight);
                }
            }
        }
        Map<String, Makeup> regions = new HashMap<>();
        if (recolor != null && makeup != null) {
            for (Map.Entry<String, Makeup> entry : makeup.entrySet()) {
                Makeup value = entry.getValue();
                float intensity = Math.max(0.0f, Math.min(1.0f, value.intensity));
                if (intensity > 0.0f && recolor.hasRegion(entry.getKey())) {
                    regions.put(entry.getKey(), new Makeup(value.color, intensity, value.finish));
                }
            }
        }
        float light = Math.max(0.0f, Math.min(1.0f, softlight));
        if (weights.isEmpty() && regions.isEmpty() && light == 0.0f) {
            return null;
        }
        return new BertyConfig(basis, weights, recolor, regions, light);
    }

    public static void set(BertyConfig config) {
        sCurrent = config;
    }

    public static BertyConfig current() {
        return sCurrent;
    }

    public boolean hasMorph() {
        return !this.morph.isEmpty();
    }

    public boolean hasMakeup() {
        return !this.makeup.isEmpty();
    }

    public boolean hasSoftlight() {
        return this.softlight > 0.0f;
    }
}
