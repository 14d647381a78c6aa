// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.binding;

public final class ContextBinding {
    public ContextBinding(Object holder, int kind) {
    }
}
