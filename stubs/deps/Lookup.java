// Stand-in: library internals named only by unreached merged-dispatcher cases.
package deps;

public interface Lookup {
    Object find(Class type);
}
