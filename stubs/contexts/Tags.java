// Stand-in: library internals named only by unreached merged-dispatcher cases.
package contexts;

public class Tags {
    public static String TAG;
}
