// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.text;

public final class FontFamilyResult {
    public Object values = new int[10];
    public int set;

    public boolean isSet(int id) {
        return (set & (1 << id)) != 0;
    }
}
