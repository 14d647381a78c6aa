// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.adjust.sdk;

public final class ActivityHandler {
    public static void U(AdjustThirdPartySharing sharing, ActivityHandler handler) {
    }

    public static void g(ActivityHandler handler, AdjustConfig config) {
    }
}
