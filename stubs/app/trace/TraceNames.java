// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.trace;

public final class TraceNames {
    public static String sectionName(String name) {
        return name;
    }
}
