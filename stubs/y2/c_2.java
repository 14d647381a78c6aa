// Stand-in: library internals named only by unreached merged-dispatcher cases.
package y2;

public class c_2 {
    public final Object data;
    public final r0.b_2[] ports;

    public c_2(String data, r0.b_2[] ports) {
        this.data = data;
        this.ports = ports;
    }

    public c_2(byte[] data, r0.b_2[] ports) {
        this.data = data;
        this.ports = ports;
    }
}
