// Stand-in: library internals named only by unreached merged-dispatcher cases.
package runtime;

public class TransportRuntimeHolder {
    public Uploader uploader;

    public static TransportRuntimeHolder getInstance() {
        return new TransportRuntimeHolder();
    }

    public static class Uploader {
        public void upload(TransportTarget target, int attempt) {
        }
    }
}
