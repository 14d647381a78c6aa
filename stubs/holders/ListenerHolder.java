// Stand-in: library internals named only by unreached merged-dispatcher cases.
package holders;

public class ListenerHolder {
    public Object target;
}
