package app.animation;

import org.json.JSONObject;

/**
 * One item of a sticker's manifest: which frames to draw (name, frameCount, fps), where (the
 * landmark region, anchor, offsets in face widths, scale), when (trigger and how many frames a
 * triggered play lasts), and how (mirror, sprite sheet, face skin).
 */
public final class EffectConfig {
    public String name;
    public String type;
    public int frameCount = 1;
    public int fps = 30;
    public boolean mirror = false;
    public String region = "FACE";
    public LandmarkTracker tracker;
    public String anchor = null;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float scale = 1.0f;
    public String trigger = null;
    public int triggerCount = 0;
    /** A sprite sheet: frameCount cells in columns x rows. */
    public boolean sprite = false;
    public int columns = 0;
    public int rows = 1;
    /** For face skins: extra scale of the skin around the face box. */
    public String skinData = null;

    public static EffectConfig fromJson(JSONObject json) {
        EffectConfig config = new EffectConfig();
        config.name = json.optString("name", "");
        config.type = json.optString("type", null);
        config.frameCount = Math.max(1, json.optInt("frameCount", 1));
        config.fps = json.optInt("fps", 30);
        config.mirror = json.optBoolean("mirror", false);
        config.region = json.optString("landmark", "FACE");
        config.anchor = json.optString("anchor", null);
        config.offsetX = (float) json.optDouble("offsetX", 0.0);
        config.offsetY = (float) json.optDouble("offsetY", 0.0);
        config.scale = (float) json.optDouble("scale", 1.0);
        config.trigger = json.optString("trigger", null);
        config.triggerCount = json.optInt("triggerCount", config.frameCount);
        config.sprite = json.optBoolean("sprite", false);
        config.columns = json.optInt("columns", config.frameCount);
        config.rows = Math.max(1, json.optInt("rows", 1));
        config.skinData = json.optString("skinData", null);
        LandmarkRegion landmarkRegion = (LandmarkRegion) LandmarkTracker.REGIONS.get(config.region);
        if (landmarkRegion == null) {
            landmarkRegion = (LandmarkRegion) LandmarkTracker.REGIONS.get("FACE");
        }
        config.tracker = new LandmarkTracker(landmarkRegion);
        return config;
    }
}
