// Stand-in: library internals named only by unreached code (app.runner.JsonBundles, which nothing calls).
package app.runner;

public final class TypeHandler {
    public final int kind;

    public TypeHandler(int kind) {
        this.kind = kind;
    }
}
