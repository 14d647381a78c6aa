// Stand-in: library internals named only by unreached merged-dispatcher cases.
package query;

public interface QueryCallback {
    Object query(String query);

    void onResult(Object data);
}
