// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ads;

public class AdClient {
    public Tracker tracker = new Tracker();

    public static class Tracker {
        public void zzb(int code, long elapsed) {
        }

        public void zzf(int code, long elapsed, String detail) {
        }
    }
}
