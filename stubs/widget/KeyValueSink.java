// Stand-in: library internals named only by unreached merged-dispatcher cases.
package widget;

public interface KeyValueSink {
    void addParameter(String key, String value);
}
