// Stand-in: library internals named only by unreached merged-dispatcher cases.
package io.realm.internal;

public final class o_2 {
    public Object a;
    public int b;
    public int c;
    public Object d;
    public Object e;
}
