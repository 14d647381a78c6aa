// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.combined;

public final class CombinedFactory {
    public CombinedFactory(int kind, Object first, Object second, Object third) {
    }
}
