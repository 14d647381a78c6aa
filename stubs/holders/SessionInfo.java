// Stand-in: library internals named only by unreached merged-dispatcher cases.
package holders;

public class SessionInfo {
    public Object next;
    public Object value;

    public SessionInfo(int kind) {
    }
}
