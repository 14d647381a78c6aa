// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.font;

public final class FontInfo {
    public int resultCode;
}
