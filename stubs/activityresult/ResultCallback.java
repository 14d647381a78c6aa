// Stand-in: library internals named only by unreached merged-dispatcher cases.
package activityresult;

public interface ResultCallback {
    void onResult(Object result);
}
