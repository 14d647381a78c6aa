// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.net2;

public final class CameraManager2 {
    public static final String[] replacementChars = new String[128];
}
