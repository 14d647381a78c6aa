// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.emoji2.text;

public class g_2 {
    public Object b;
}
