package vixr.bermuda.beautification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.face.FaceResult;

/**
 * The morph basis (asset basis.json): for every slot the page may weight ("slim", "eyes", ...), a
 * displacement of each of the 70 face points, in units of the pupil distance, as
 * {"slots": {"slim": [dx0, dy0, dx1, dy1, ...]}}. Loaded once, on first use.
 */
public final class BertyBasis {
    public static final String FILE = "basis.json";

    private static volatile boolean sAttempted = false;
    private static volatile BertyBasis sBasis = null;

    public final Map<String, float[]> slots;

    private BertyBasis(Map<String, float[]> slots) {
        this.slots = Collections.unmodifiableMap(slots);
    }

    /** Loads on the first call; null when the asset is missing or invalid. */
    public static BertyBasis get() {
        if (!sAttempted) {
            synchronized (BertyBasis.class) {
                if (!sAttempted) {
                    sBasis = parse(BertyAssets.readText(FILE));
                    sAttempted = true;
                }
            }
        }
        return sBasis;
    }

    public static boolean loadAttempted() {
        return sAttempted;
    }

    static BertyBasis parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject slots = new JSONObject(text).getJSONObject("slots");
            Map<String, float[]> map = new HashMap<>();
            Iterator<String> names = slots.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONArray values = slots.getJSONArray(name);
                if (values.length() != FaceResult.POINT_COUNT * 2) {
                    return null;
                }
                float[] offsets = new float[values.length()];
                for (int i = 0; i < offsets.length; i++) {
                    offsets[i] = (float) values.getDouble(i);
                }
                map.put(name, offsets);
            }
            return map.isEmpty() ? null : new BertyBasis(map);
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean hasSlot(String name) {
        return this.slots.containsKey(name);
    }

    public Set<String> slotNames() {
        return this.slots.keySet();
    }
}
