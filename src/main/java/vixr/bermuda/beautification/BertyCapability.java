package vixr.bermuda.beautification;

import android.graphics.Bitmap;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the page is told about the face effects (getBertyCapabilities, OnBertyCapabilityChanged):
 * for morph, makeup, softlight and skin, whether it is available and otherwise why, as
 * {"code": ..., "recover": "soon" | "never" | "update"}, plus the morph slots and makeup regions.
 */
public final class BertyCapability {

    /** A snapshot of every state the answer depends on. */
    public static final class Input {
        public int gateState;
        public String gateFailReason;
        public int glState;
        public String glUnsupportedReason;
        public boolean morphPassFailed;
        public boolean makeupPassFailed;
        public boolean softlightPassFailed;
        public boolean passthrough;
        public boolean detectorPresent;
        public boolean detectorContextFailed;
        public int detectorVertexCount;
        public boolean basisAttempted;
        public BertyBasis basis;
        public boolean recolorAttempted;
        public BertyRecolor recolor;
        public boolean maskChecked;
        public boolean maskValid;
        public boolean atlasHeaderRead;
        public String[] atlasHeaderChannels;
        public boolean atlasLoadAttempted;
        public boolean atlasLoaded;
        public boolean softlightAttempted;
        public Bitmap softlight;
        public boolean protocol;
    }

    private BertyCapability() {
    }

    public static String base64(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String json(Input in) throws JSONException {
        List<JSONObject> common = commonReasons(in);

        List<JSONObject> morphReasons = new ArrayList<>(common);
        if (in.morphPassFailed) {
            morphReasons.add(reason("pass_failed", "never"));
        }
        if (!in.basisAttempted) {
            morphReasons.add(reason("loading", "soon"));
        } else if (in.basis == null) {
            morphReasons.add(reason("asset_missing", "update"));
        }
        JSONArray slots = new JSONArray();
        if (in.basis != null) {
            for (String name : new TreeSet<>(in.basis.slotNames())) {
                slots.put(name);
            }
        }
        JSONObject morph = feature(morphReasons);
        morph.put("slots", slots);

        List<JSONObject> makeupReasons = new ArrayList<>(common);
        if (in.makeupPassFailed) {
            makeupReasons.add(reason("pass_failed", "never"));
        }
        if (!in.recolorAttempted || !in.maskChecked || !in.atlasHeaderRead) {
            makeupReasons.add(reason("loading", "soon"));
        } else if (in.recolor == null || !in.maskValid || in.atlasHeaderChannels == null
                || in.atlasLoadAttempted && !in.atlasLoaded) {
            makeupReasons.add(reason("asset_missing", "update"));
        }
        JSONArray regions = new JSONArray();
        if (in.recolor != null) {
            for (String name : new TreeSet<>(in.recolor.regionNames())) {
                regions.put(name);
            }
        }
        JSONObject makeup = feature(makeupReasons);
        makeup.put("regions", regions);

        List<JSONObject> softlightReasons = new ArrayList<>(common);
        if (in.softlightPassFailed) {
            softlightReasons.add(reason("pass_failed", "never"));
        }
        if (!in.softlightAttempted) {
            softlightReasons.add(reason("loading", "soon"));
        } else if (in.softlight == null) {
            softlightReasons.add(reason("asset_missing", "update"));
        }

        // Skin smoothing needs neither the face mesh nor the assets, only a usable device.
        List<JSONObject> skinReasons = new ArrayList<>();
        addDeviceReasons(in, skinReasons);

        JSONObject root = new JSONObject();
        root.put("v", 1);
        root.put("morph", morph);
        root.put("makeup", makeup);
        root.put("softlight", feature(softlightReasons));
        root.put("skin", feature(skinReasons));
        return root.toString();
    }

    /** Reasons shared by the mesh-based features: device, GL, detector, passthrough, protocol. */
    private static List<JSONObject> commonReasons(Input in) throws JSONException {
        List<JSONObject> reasons = new ArrayList<>();
        addDeviceReasons(in, reasons);
        if (!in.detectorPresent) {
            reasons.add(reason("detector_missing", "never"));
        } else if (in.detectorContextFailed) {
            reasons.add(reason("detector_failed", "never"));
        } else if (in.detectorVertexCount == 0) {
            reasons.add(reason("detector_loading", "soon"));
        }
        if (in.protocol) {
            reasons.add(reason("protocol", "update"));
        }
        return reasons;
    }

    private static void addDeviceReasons(Input in, List<JSONObject> reasons) throws JSONException {
        if (in.gateState == BertyDeviceGate.PENDING) {
            reasons.add(reason("loading", "soon"));
        } else if (in.gateState == BertyDeviceGate.FAIL) {
            reasons.add(reason(in.gateFailReason != null ? in.gateFailReason : "device", "never"));
        }
        if (in.glState == BertyGlSupport.UNKNOWN) {
            if (in.gateState != BertyDeviceGate.FAIL) {
                reasons.add(reason("gl_pending", "soon"));
            }
        } else if (in.glState == BertyGlSupport.UNSUPPORTED) {
            reasons.add(reason(in.glUnsupportedReason != null ? in.glUnsupportedReason : "gl", "never"));
        }
        if (in.passthrough) {
            reasons.add(reason("passthrough", "never"));
        }
    }

    private static JSONObject feature(List<JSONObject> reasons) throws JSONException {
        JSONObject feature = new JSONObject();
        feature.put("available", reasons.isEmpty());
        JSONArray list = new JSONArray();
        for (JSONObject reason : reasons) {
            list.put(reason);
        }
        feature.put("reasons", list);
        return feature;
    }

    private static JSONObject reason(String code, String recover) throws JSONException {
        JSONObject reason = new JSONObject();
        reason.put("code", code);
        reason.put("recover", recover);
        return reason;
    }
}
