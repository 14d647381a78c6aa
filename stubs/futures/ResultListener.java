// Stand-in: library internals named only by unreached merged-dispatcher cases.
package futures;

public interface ResultListener {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
