// Stand-in: library internals named only by unreached merged-dispatcher cases.
package wrapper;

public interface ViewProvider {
}
