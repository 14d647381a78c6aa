// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public interface TaskResultListener {
    default Object getWrapped() {
        return null;
    }

    default void onResultReceived(Object result) {
    }
}
