// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ads;

public class AdLog {
    public static int level;
}
