// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.graph;

public final class GraphRequestFactory {
    public GraphRequestFactory(int kind) {
    }
}
