// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.anr;

import android.app.ActivityManager;

public class AnrChecker {
    public static void check(ActivityManager manager) {
    }
}
