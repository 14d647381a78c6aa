// Stand-in: library internals named only by unreached merged-dispatcher cases.
package http.route;

public interface ContextSource {
    Object get();
}
