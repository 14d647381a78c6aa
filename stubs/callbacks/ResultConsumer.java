// Stand-in: library internals named only by unreached merged-dispatcher cases.
package callbacks;

public interface ResultConsumer {
    void accept(Object value);
}
