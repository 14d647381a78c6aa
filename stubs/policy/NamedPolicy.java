// Stand-in: library internals named only by unreached merged-dispatcher cases.
package policy;

public interface NamedPolicy {
    String getName();
}
