// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class TransportRef {
    public Transport transport;

    public static class Transport {
        public void shutdown() {
        }
    }
}
