// Stand-in: library internals named only by unreached merged-dispatcher cases.
package channels;

public interface ResultChannel {
    boolean offer(Object element);
}
