// Stand-in: library internals named only by unreached merged-dispatcher cases.
package y2;

public class c_2 {
    public final Object data;

    public c_2(String data) {
        this.data = data;
    }

    public c_2(byte[] data) {
        this.data = data;
    }
}
