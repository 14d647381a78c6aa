// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.context;

public final class ContextProvider {
    public static final ContextProvider instance = new ContextProvider();
}
