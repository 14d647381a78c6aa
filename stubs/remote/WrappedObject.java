// Stand-in: library internals named only by unreached merged-dispatcher cases.
package remote;

public class WrappedObject {
    public final Object value;

    public WrappedObject(Object value) {
        this.value = value;
    }
}
