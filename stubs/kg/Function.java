// Stand-in: library internals named only by unreached merged-dispatcher cases.
package kg;

public interface Function {
    Object invoke(Object argument);
}
