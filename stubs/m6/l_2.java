// Stand-in: library internals named only by unreached merged-dispatcher cases.
package m6;

public class l_2 {
    public static final l_2 D = new l_2();

    public final Reporter h = new Reporter();

    public static class Reporter {
        public void zzg(Throwable throwable, String where) {
        }
    }
}
