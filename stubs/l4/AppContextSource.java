// Stand-in: library internals named only by unreached merged-dispatcher cases.
package l4;

public final class AppContextSource {
    public static final AppContextSource INSTANCE = new AppContextSource();
}
