package vixr.bermuda.beautification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The makeup regions the page may color (asset recolor.json), each with the mask channel it is
 * drawn through (0 lips, 1 cheeks, 2 brows, 3 eyes) and how much of the skin's own shading it
 * keeps: {"regions": {"lips": {"channel": 0, "shade": 0.6}, ...}}. Loaded once, on first use.
 */
public final class BertyRecolor {
    public static final String FILE = "recolor.json";

    /** How one region is drawn. */
    public static final class Region {
        public final int channel;
        public final float shade;

        Region(int channel, float shade) {
            this.channel = channel;
            this.shade = shade;
        }
    }

    private static volatile boolean sAttempted = false;
    private static volatile BertyRecolor sRecolor = null;

    public final Map<String, Region> regions;

    private BertyRecolor(Map<String, Region> regions) {
        this.regions = Collections.unmodifiableMap(regions);
    }

    public static BertyRecolor get() {
        if (!sAttempted) {
            synchronized (BertyRecolor.class) {
                if (!sAttempted) {
                    sRecolor = parse(BertyAssets.readText(FILE));
                    sAttempted = true;
                }
            }
        }
        return sRecolor;
    }

    public static boolean loadAttempted() {
        return sAttempted;
    }

    static BertyRecolor parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject regions = new JSONObject(text).getJSONObject("regions");
            Map<String, Region> map = new HashMap<>();
            Iterator<String> names = regions.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject region = regions.getJSONObject(name);
                int channel = region.getInt("channel");
                if (channel < 0 || channel > 3) {
                    return null;
                }
                map.put(name, new Region(channel, (float) region.optDouble("shade", 0.5)));
            }
            return map.isEmpty() ? null : new BertyRecolor(map);
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean hasRegion(String name) {
        return this.regions.containsKey(name);
    }

    public Set<String> regionNames() {
        return this.regions.keySet();
    }
}
