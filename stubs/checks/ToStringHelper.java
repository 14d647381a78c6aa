// Stand-in: library internals named only by unreached merged-dispatcher cases.
package checks;

public class ToStringHelper {
    public Object tail;
}
