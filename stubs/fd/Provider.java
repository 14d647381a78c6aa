// Stand-in: library internals named only by unreached merged-dispatcher cases.
package fd;

public class Provider {
    public Object value;
}
