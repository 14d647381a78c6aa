// Stand-in: library internals named only by unreached merged-dispatcher cases.
package inject;

public interface ServiceProvider {
    Object get();
}
