// Stand-in: library internals named only by unreached merged-dispatcher cases.
package consumers;

public class ValueHolder {
    public String value;
}
