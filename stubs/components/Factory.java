// Stand-in: library internals named only by unreached merged-dispatcher cases.
package components;

public interface Factory {
    Object create(Container container);
}
