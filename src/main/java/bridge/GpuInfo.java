package bridge;

import java.util.Locale;

import app.bridge.AppPrefs;

/**
 * The GL renderer, vendor and version strings, read on the GL thread by GlRenderer once a surface
 * exists. Until then the strings stored by an earlier run (gpu_renderer and friends) stand in.
 */
public final class GpuInfo {
    public static volatile String renderer = null;
    public static volatile String vendor = null;
    public static volatile String version = null;
    public static volatile boolean collected = false;
    public static volatile boolean fromPreferences = false;

    private GpuInfo() {
    }

    /**
     * Marks the strings as known. fromPreferences tells whether they were read back from the
     * stored preferences instead of from a live GL context.
     */
    public static void markCollected(boolean fromPreferences) {
        GpuInfo.fromPreferences = fromPreferences;
        collected = true;
    }

    /** The live renderer string, else the one stored by an earlier run, else null. */
    public static String getRendererName() {
        String name = renderer;
        if (name != null && !name.isEmpty()) {
            return name;
        }
        try {
            String stored = AppPrefs.instance.getString(null, "gpu_renderer", null, false);
            if (stored != null && !stored.isEmpty()) {
                return stored;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Software renderers (emulators and fallbacks) cannot run the GPU effects at frame rate.
     */
    public static boolean isGpuBlocked() {
        String name = getRendererName();
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        return lower.contains("swiftshader") || lower.contains("llvmpipe") || lower.contains("softpipe")
                || lower.contains("software") || lower.contains("android emulator");
    }
}
