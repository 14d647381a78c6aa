// Stand-in: library internals named only by unreached merged-dispatcher cases.
package wrapper;

public class ViewUtils {
    public static Object unwrap(ViewProvider provider) {
        return null;
    }
}
