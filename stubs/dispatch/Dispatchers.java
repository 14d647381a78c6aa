// Stand-in: library internals named only by unreached merged-dispatcher cases.
package dispatch;

public class Dispatchers {
    public static MainDispatcher main() {
        return new MainDispatcher();
    }
}
