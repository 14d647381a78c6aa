// Stand-in: library internals named only by unreached merged-dispatcher cases.
package install;

public interface ResultListener {
    void onResult(int code, Object data);
}
