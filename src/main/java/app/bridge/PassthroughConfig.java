package app.bridge;

import bridge.GpuInfo;

/**
 * GPU passthrough: the local camera is sent and shown as captured, without filters, beauty or
 * stickers. Remote config key gpu_passthrough gives the mode: "off" never, "all" always, anything
 * else (or no value) only on GPUs that cannot run the effects.
 */
public final class PassthroughConfig {
    public static final String KEY = "gpu_passthrough";

    private static volatile String mode = null;

    private PassthroughConfig() {
    }

    /** Reads the mode again from remote config. */
    public static void load() {
        String value = RemoteConfig.config.getString(KEY);
        mode = value == null ? null : value.trim();
    }

    public static String getMode() {
        if (mode == null) {
            load();
        }
        return mode;
    }

    public static boolean isDefaultOn() {
        return GpuInfo.isGpuBlocked();
    }
}
