// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.emoji2.text;

public interface j_2 {
    void a(l_2 callback);
}
