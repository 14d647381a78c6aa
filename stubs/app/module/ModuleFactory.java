// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.module;

public final class ModuleFactory {
    public ModuleFactory(int kind, Object first, Object second, boolean flag) {
    }
}
