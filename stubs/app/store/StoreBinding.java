// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.store;

public final class StoreBinding {
    public StoreBinding(Object holder, Object sessionProvider, Object requestFactory) {
    }
}
