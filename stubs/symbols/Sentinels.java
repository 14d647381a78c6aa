// Stand-in: library internals named only by unreached merged-dispatcher cases.
package symbols;

public final class Sentinels {
    public static final Object NULL_VALUE = new Object();
}
