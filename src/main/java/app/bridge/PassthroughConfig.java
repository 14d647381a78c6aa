package app.bridge;

import bridge.GpuInfo;

/**
 * GPU passthrough: the local camera is sent and shown as captured, without filters, beauty or
 * stickers. The mode "off" means never, "all" always, anything else (or no value) only on GPUs
 * that cannot run the effects. No line of the app names where the mode is set, so it stays unset.
 */
public final class PassthroughConfig {
    private static volatile String mode = null;

    private PassthroughConfig() {
    }

    /** Reads the mode again; nothing sets it. */
    public static void load() {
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
