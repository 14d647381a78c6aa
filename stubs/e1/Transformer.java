// Stand-in: library internals named only by unreached merged-dispatcher cases.
package e1;

public interface Transformer {
    Object apply(Argument argument);
}
