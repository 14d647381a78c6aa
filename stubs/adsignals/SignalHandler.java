// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adsignals;

public class SignalHandler {
    public Callback callback;

    public static class Callback {
        public void zzc(Object value) {
        }
    }
}
