// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class g2_2 {
    public Settings h0 = new Settings();
    public Object N;

    public void g0() {
    }

    public static class Settings {
        public void v(Object key, boolean value) {
        }
    }
}
